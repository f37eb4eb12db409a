/*
 * Entity saved by the data-layer tests, with a generated string id, name, num and an optional made
 * date. of leaves id and made unset, and toString prints name=num.
 */
package com.valdanix.framework.data;

import com.valdanix.framework.model.BaseModel;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import org.hibernate.annotations.GenericGenerator;

/** The caller's entity. */
@Entity
public class Item extends BaseModel {
    /**
     * Hibernate's uuid2 generator fills this in on save, so it stays null before then.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    public String id;
    public String name;
    public Integer num;
    public java.sql.Date made;

    public static Item of(String name, Integer num) {
        Item item = new Item();
        item.name = name;
        item.num = num;
        return item;
    }

    @Override
    public String toString() {
        return name + "=" + num;
    }
}
