/*
 * Declares a Room database that exposes one DAO for daily offer records.
 */
package com.drarotro.bdearnPro;

import androidx.room.RoomDatabase;

import com.drarotro.bdearnPro.DAOInterface.DAO_DailyOffers;

public abstract class RoomBase extends RoomDatabase {

    public  abstract DAO_DailyOffers dao_dailyOffers();
}
