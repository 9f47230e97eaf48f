/*
 * Declares reads, insert, update and deletes for TaskEntity rows, mirroring OfferDao's method
 * names and adding getAllInstalledTasks and an id-taking deleteAll overload.
 */
package com.torteren.pocket.db.local;

import java.util.List;

public interface TaskDao {

    List<TaskEntity> getAllTasks(int id);

    List<TaskEntity> getActivatedTasks(String pkg);

    List<TaskEntity> getInstalledTasks();

    List<TaskEntity> getInstalledTasks(String pkg);

    List<TaskEntity> getAllInstalledTasks();

    void remove(String pkg);

    long insertTask(TaskEntity task);

    int updateTask(TaskEntity task);

    void deleteAll();

    void deleteAll(int id);
}
