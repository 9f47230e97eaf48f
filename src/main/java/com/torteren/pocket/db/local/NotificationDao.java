/*
 * Data-access contract for notification rows: read them all, or insert one and get back its row
 * id.
 */
package com.torteren.pocket.db.local;

import java.util.List;

public interface NotificationDao {

    List<NotificationsEntity> getAllNotification();

    long insertNotification(NotificationsEntity notification);
}
