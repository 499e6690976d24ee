/*
 * Implements the empty Room DAO: it only keeps the database it is built with and runs no queries.
 */
package com.drarotro.bdearnPro.DAOInterface;

import androidx.room.RoomDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DAO_DailyOffers_Impl implements DAO_DailyOffers {
  private final RoomDatabase __db;

  public DAO_DailyOffers_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
