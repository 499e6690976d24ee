package com.drarotro.bdearnPro.DAOInterface;

import androidx.room.Dao;

/**
 * Room DAO of the DailyOffers table
 * */
@Dao
public interface DAO_DailyOffers {
}
