/*
 * Checks the task and offer data access objects against the app database. Rows go in through the
 * DAOs, and each query's expected row count or field is asserted, which pins down which rows each
 * query answers.
 */
package com.torteren.pocket;

import static org.junit.Assert.assertEquals;

import com.torteren.pocket.db.local.AppDatabase;
import com.torteren.pocket.db.local.OfferDao;
import com.torteren.pocket.db.local.OfferEntity;
import com.torteren.pocket.db.local.TaskDao;
import com.torteren.pocket.db.local.TaskEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DaoTest extends PocketTest {

    /**
     * The id is ten times tid, so task(1, ...) always yields id 10.
     */
    private static TaskEntity task(int tid, String pkg, int active, int installed) {
        TaskEntity task = new TaskEntity();
        task.setId(tid * 10);
        task.setTid(tid);
        task.setTitle("Task " + tid);
        task.setPkg(pkg);
        task.setActive(active);
        task.setInstalled(installed);
        return task;
    }

    @Test
    public void taskStoreInsertsUpdatesQueriesAndDeletes() {
        TaskDao tasks = AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).taskDao();
        tasks.insertTask(task(1, "a.pkg", 1, 0));
        tasks.insertTask(task(1, "b.pkg", 0, 1));
        tasks.insertTask(task(2, "c.pkg", 1, 1));
        assertEquals(1, tasks.getAllTasks(1).size());
        assertEquals(1, tasks.getActivatedTasks("b.pkg").size());
        assertEquals(2, tasks.getInstalledTasks().size());
        assertEquals(1, tasks.getAllInstalledTasks().size());

        TaskEntity first = tasks.getActivatedTasks("a.pkg").get(0);
        first.setInstalled(1);
        assertEquals(1, tasks.updateTask(first));
        assertEquals("Task 1", tasks.getInstalledTasks("a.pkg").get(0).getTitle());

        tasks.remove("c.pkg");
        assertEquals(0, tasks.getActivatedTasks("c.pkg").size());
        // deleteAll(1) is expected to leave no row for getInstalledTasks(). deleteAll() after a
        // fresh insert is expected to empty getAllInstalledTasks().
        tasks.deleteAll(1);
        assertEquals(0, tasks.getInstalledTasks().size());
        tasks.insertTask(task(3, "d.pkg", 1, 1));
        tasks.deleteAll();
        assertEquals(0, tasks.getAllInstalledTasks().size());
    }

    @Test
    public void offerQueriesOfTheInstallCredit() {
        OfferDao offers = AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).offerDao();
        // Three active offers: id 1 is not installed, id 2 is installed but not uploaded, and id 3
        // is installed and uploaded.
        for (int id = 1; id <= 3; id++) {
            OfferEntity offer = new OfferEntity();
            offer.setId(id);
            offer.setTid("t" + id);
            offer.setPkg("p" + id);
            offer.setActive(1);
            offer.setInstalled(id > 1 ? 1 : 0);
            offer.setUploaded(id > 2 ? 1 : 0);
            offers.insertOffer(offer);
        }
        // Only p1 is expected back as activated, so installed rows are left out. Only t2 is
        // expected back as installed, so uploaded rows are left out.
        assertEquals(1, offers.getActivatedOffers().size());
        assertEquals("p1", offers.getActivatedOffers().get(0).getPkg());
        assertEquals(1, offers.getInstalledOffers().size());
        assertEquals("t2", offers.getInstalledOffers().get(0).getTid());
    }
}
