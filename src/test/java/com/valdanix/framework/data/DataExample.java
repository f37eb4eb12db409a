/*
 * Runs the data layer end to end: it starts the Spring context from data-context.xml, saves four
 * items through the item service, then requests page 0 of size 2 for names containing "ap",
 * highest num first. It prints the page count, the total and the page content.
 */
package com.valdanix.framework.data;

import com.valdanix.framework.core.data.service.PagingAndSortingService;
import com.valdanix.framework.core.orm.SearchFilter;
import java.util.Arrays;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;

/** The library's example: saves a few rows and prints a filtered, sorted page. */
public class DataExample {
    @SuppressWarnings("unchecked")
    public static void main(String[] args) {
        // try-with-resources closes the context when main ends, even if a call throws.
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("data-context.xml")) {
            PagingAndSortingService<Item, String> service = context.getBean("itemService", PagingAndSortingService.class);
            service.save(Arrays.asList(Item.of("apple", 3), Item.of("apricot", 7), Item.of("cherry", 2), Item.of("grape", 5)));
            // On an empty table, "ap" matches apricot=7, grape=5 and apple=3, so this prints page
            // 1 of 2, 3 rows, [apricot=7, grape=5].
            Page<Item> page = service.findPageByFilter(new PageRequest(0, 2, Sort.Direction.DESC, "num"),
                    Arrays.asList(new SearchFilter("name", String.class, SearchFilter.Operator.LIKE, "ap")));
            System.out.println("page 1 of " + page.getTotalPages() + ", " + page.getTotalElements() + " rows: " + page.getContent());
        }
    }
}
