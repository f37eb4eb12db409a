/*
 * Exercises the data layer against the database set up by data-context.xml. It covers create,
 * read, update and delete plus filtered queries through the item service, batch deletes and
 * property-based paging on ItemRepository, the generic DAO, and DynamicDataSource routing by key.
 * All tests share one Spring context, and each starts from an empty Item table with no database
 * type set. Calls made straight on the repository or the DAO are wrapped in
 * TransactionTemplate.execute, while service calls are made directly.
 */
package com.valdanix.framework.data;

import static org.junit.Assert.*;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.valdanix.framework.core.common.StaticDBType;
import com.valdanix.framework.core.data.service.PagingAndSortingService;
import com.valdanix.framework.core.db.DbContextHolder;
import com.valdanix.framework.core.db.DynamicDataSource;
import com.valdanix.framework.core.orm.IGenericDAO;
import com.valdanix.framework.core.orm.SearchFilter;
import com.valdanix.framework.core.orm.SearchFilters;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import javax.sql.DataSource;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.transaction.support.TransactionTemplate;

public class DataLayerTest {
    static ClassPathXmlApplicationContext context;
    static PagingAndSortingService<Item, String> service;
    static TransactionTemplate tx;

    @BeforeClass
    @SuppressWarnings("unchecked")
    public static void start() {
        context = new ClassPathXmlApplicationContext("data-context.xml");
        service = context.getBean("itemService", PagingAndSortingService.class);
        // The TransactionTemplate over the context's transaction manager lets tests run repository
        // and DAO calls inside a transaction.
        tx = new TransactionTemplate(context.getBean(org.springframework.transaction.PlatformTransactionManager.class));
    }

    @AfterClass
    public static void stop() {
        context.close();
    }

    @Before
    public void clean() {
        // Plain JDBC clears the table without going through Hibernate, so each test sees only the
        // rows it saves itself.
        new JdbcTemplate(context.getBean(DataSource.class)).update("delete from Item");
        // Clears the database type that searchFilters sets to mysql.
        StaticDBType.setDbType(null);
    }

    static SearchFilter filter(String field, SearchFilter.Operator operator, Object value) {
        return new SearchFilter(field, Object.class, operator, value);
    }

    static List<String> names(Iterable<Item> items) {
        List<String> names = Lists.newArrayList();
        items.forEach(item -> names.add(item.name));
        return names;
    }

    void saveFive() {
        // Five rows with num 1 to 5; x_y holds an underscore and bxy a plain "xy", which the LIKE
        // escaping check tells apart.
        service.save(Arrays.asList(Item.of("ann", 1), Item.of("bob", 2), Item.of("bill", 3),
                Item.of("x_y", 4), Item.of("bxy", 5)));
    }

    @Test
    public void crudThroughService() {
        Item a = service.save(Item.of("a", 1));
        a.name = "a2";
        service.update(a);
        // update wrote the rename, so reloading by id returns a2.
        assertEquals("a2", service.findOne(a.id).name);
        List<Item> more = Lists.newArrayList(service.save(Arrays.asList(Item.of("b", 2), Item.of("c", 3))));
        more.forEach(item -> item.num = 10);
        service.update(more);
        assertEquals(Integer.valueOf(10), service.findOne(more.get(1).id).num);
        assertTrue(service.exists(a.id));
        // An unknown id gives false rather than an error.
        assertFalse(service.exists("none"));
        assertEquals(3, service.findAll().size());
        assertEquals(ImmutableSet.of("b", "c"), ImmutableSet.copyOf(names(service.findAllByIds(more.get(0).id, more.get(1).id))));
        service.delete(a.id);
        service.delete(more.get(0));
        // Deleting by id and deleting by entity both removed their rows, which leaves only c.
        assertEquals(Arrays.asList("c"), names(service.findAll()));
    }

    @Test
    public void findListByProperty() {
        saveFive();
        Sort byNum = new Sort("num");
        // A plain value filters by equality, so num = 2 gives bob.
        assertEquals(Arrays.asList("bob"), names(service.findListByProperty(ImmutableMap.of("num", 2), byNum)));
        // A string with % is matched with LIKE: "b%" gives the three names starting with b,
        // ordered by num 2, 3 and 5.
        assertEquals(Arrays.asList("bob", "bill", "bxy"), names(service.findListByProperty(ImmutableMap.of("name", "b%"), byNum)));
        // A two-element array works as an inclusive range: 2 to 4 gives bob, bill and x_y.
        assertEquals(Arrays.asList("bob", "bill", "x_y"),
                names(service.findListByProperty(ImmutableMap.of("num", new Object[] {2, 4}), byNum)));
        // A three-element array is rejected with a RuntimeException.
        assertThrows(RuntimeException.class,
                () -> service.findListByProperty(ImmutableMap.of("num", new Object[] {1, 2, 3}), null));
    }

    @Test
    public void searchFilters() {
        saveFive();
        Sort byNumDesc = new Sort(Sort.Direction.DESC, "num");
        // LIKE "b" matches the names containing b (bob, bill, bxy), and the EQ filter on "" adds
        // no condition, so all three come back, highest num first.
        assertEquals(Arrays.asList("bxy", "bill", "bob"), names(service.findListByFilter(
                Arrays.asList(filter("name", SearchFilter.Operator.LIKE, "b"), filter("num", SearchFilter.Operator.EQ, "")), byNumDesc)));
        // The top level combines its parts with AND: name contains b, and num is 1 or num is 3.
        // bill (3) is the only match, because ann has no b.
        SearchFilters filters = new SearchFilters().add(filter("name", SearchFilter.Operator.LIKE, "b"))
                .add(new SearchFilters(SearchFilters.Operator.OR)
                        .add(filter("num", SearchFilter.Operator.EQ, 1)).add(filter("num", SearchFilter.Operator.EQ, 3)));
        assertEquals(Arrays.asList("bill"), names(service.findListByFilters(filters, byNumDesc)));
        List<Item> partial = service.findListByFilter(
                Arrays.asList(filter("name", SearchFilter.Operator.LIKE, "x")), byNumDesc, Arrays.asList("name"));
        assertEquals(Arrays.asList("bxy", "x_y"), names(partial));
        assertNull(partial.get(0).num);
        String id = service.findListByFilters(new SearchFilters().add(filter("num", SearchFilter.Operator.EQ, 2)), null).get(0).id;
        assertEquals("bob", service.findOneNoDeleted(id).name);
        // An empty id gives null instead of a lookup error.
        assertNull(service.findOneNoDeleted(""));
        StaticDBType.setDbType("mysql");
        // Under mysql the _ in "x_" is matched as itself, so only x_y comes back. Without the
        // escape, _ matches any one character and bxy, through "xy", would match as well.
        assertEquals(Arrays.asList("x_y"), names(service.findListByFilter(
                Collections.singletonList(filter("name", SearchFilter.Operator.LIKE, "x_")), null)));
    }

    @Test
    public void paging() {
        saveFive();
        // An empty LIKE value adds no condition, so all 5 rows count. Page 1 of size 2, by
        // descending num, holds the third and fourth rows: bill (3) and bob (2).
        Page<Item> page = service.findPageByFilter(new PageRequest(1, 2, Sort.Direction.DESC, "num"),
                Arrays.asList(filter("name", SearchFilter.Operator.LIKE, "")));
        assertEquals(Arrays.asList("bill", "bob"), names(page));
        assertEquals(5, page.getTotalElements());
        // name contains b OR num = 5 matches bob, bill and bxy, where bxy meets both conditions;
        // sorted by name, the first page of two is bill, bob.
        page = service.findPageByFilters(new PageRequest(0, 2, Sort.Direction.ASC, "name"), new SearchFilters(SearchFilters.Operator.OR)
                .add(filter("name", SearchFilter.Operator.LIKE, "b")).add(filter("num", SearchFilter.Operator.EQ, 5)));
        assertEquals(Arrays.asList("bill", "bob"), names(page));
        assertEquals(3, page.getTotalElements());
        // num between 2 and 5, with name matched on "b", leaves bob, bill and bxy, so the total is
        // 3 while page 1 of size 1 holds just one of them.
        page = tx.execute(status -> context.getBean(ItemRepository.class).findPageByProperty(new PageRequest(1, 1),
                "from Item", ImmutableMap.of("num", new Object[] {2, 5}, "name", "b")));
        assertEquals(3, page.getTotalElements());
        assertEquals(1, page.getContent().size());
        Item obrien = Item.of("o'brien", 6);
        obrien.made = java.sql.Date.valueOf("2024-03-01");
        service.save(obrien);
        // The date bounds are strings compared with the made column, and the name value holds a
        // quote. o'brien is the only row with a made date, so it is the one match.
        page = tx.execute(status -> context.getBean(ItemRepository.class).findPageByProperty(new PageRequest(0, 5),
                "from Item", ImmutableMap.of("made", new Object[] {"2024-01-01", "2024-06-30"}, "name", "o'b")));
        assertEquals(Arrays.asList("o'brien"), names(page));
    }

    @Test
    public void repositoryBatchDeletesAndCount() {
        ItemRepository repository = context.getBean(ItemRepository.class);
        tx.execute(status -> {
            // saveAndFlush returns the saved instances, which are reused below for deleteInBatch.
            Item a = repository.saveAndFlush(Item.of("a", 1));
            Item b = repository.saveAndFlush(Item.of("b", 2));
            repository.saveAndFlush(Item.of("c", 3));
            assertEquals(3, repository.count());
            repository.deleteInBatch(Arrays.asList(a, b));
            assertEquals(Arrays.asList("c"), names(repository.findAll()));
            repository.deleteAll();
            assertEquals(0, repository.count());
            repository.save(Arrays.asList(Item.of("d", 4), Item.of("e", 5)));
            repository.deleteAllInBatch();
            assertEquals(0, repository.count());
            // No result is needed from the callback; TransactionTemplate commits once it returns
            // without throwing.
            return null;
        });
    }

    @Test
    public void genericDao() {
        ItemDao itemDao = context.getBean(ItemDao.class);
        // The same ItemDao is used as an IGenericDAO and through its own HQL and SQL finders.
        IGenericDAO<Item, String> dao = itemDao;
        Item a = tx.execute(status -> dao.save(Item.of("a", 1)));
        a.num = 5;
        tx.execute(status -> dao.update(a));
        Item b = Item.of("b", 2);
        // The first saveOrUpdate inserts the new item, and the second, after the rename, updates
        // that same row to b2, as the SQL lookup on num = 2 confirms.
        tx.execute(status -> dao.saveOrUpdate(b));
        b.name = "b2";
        tx.execute(status -> dao.saveOrUpdate(b));
        tx.execute(status -> {
            assertEquals(Integer.valueOf(5), dao.getById(a.id).num);
            assertEquals(2, dao.getByIds(new String[] {a.id, b.id}).size());
            assertEquals(Arrays.asList("a"), names(itemDao.findAllByHql("from Item where num = ?", 5)));
            // A native query selecting one column gives plain strings, not entities.
            assertEquals(Arrays.asList("b2"), itemDao.findAllBySql("select name from Item where num = ?", 2));
            dao.delete(a.id);
            dao.delete(dao.getById(b.id));
            return null;
        });
        // Each tx.execute is its own transaction, so the deletes above are committed before this
        // read.
        assertTrue(tx.execute(status -> dao.findAll()).isEmpty());
    }

    @Test
    public void dynamicDataSourceRoutesByThreadKey() throws Exception {
        DynamicDataSource dataSource = new DynamicDataSource();
        // Two separate in-memory H2 databases, under the keys "one" and "two".
        dataSource.setTargetDataSources(ImmutableMap.of("one", new DriverManagerDataSource("jdbc:h2:mem:one"),
                "two", new DriverManagerDataSource("jdbc:h2:mem:two")));
        // No Spring container initialises this instance, so afterPropertiesSet is called by hand
        // once the targets are set and before the first getConnection.
        dataSource.afterPropertiesSet();
        for (String key : Arrays.asList("one", "two")) {
            // The key set here decides which target the next getConnection uses, and the
            // connection URL shows which database answered.
            DbContextHolder.setDbType(key);
            try (Connection connection = dataSource.getConnection()) {
                assertEquals("jdbc:h2:mem:" + key, connection.getMetaData().getURL());
            }
        }
    }
}
