package com.amazon.aca.avt.persistence

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.amazon.aca.avt.configuration.model.HintList

/**
 * The Data Access Object for the [HintList] class.
 */
@Dao
interface HintListDAO {
    /**
     * Insert a hintlist into the DB
     *
     * @param hintList
     */
    @Insert
    fun insert(hintList: HintList)

    /**
     * Null when no list is stored for this DAE and locale pair.
     */
    @Query("SELECT * FROM HintList WHERE DAE = :dae AND locale = :locale")
    fun getHintListForDAEAndLocale(dae: String, locale: String): HintList?

    @Query("SELECT * FROM HintList")
    fun getAll(): List<HintList?>

    /**
     * Delete the hint lists of the given DAE from the DB.
     */
    @Query("DELETE FROM HintList where DAE = :dae")
    fun delete(dae: String)

    /**
     * Delete all cues hint lists cached in DB.
     */
    @Query("DELETE FROM HintList WHERE DAE LIKE 'AVL_CUES%'")
    fun deleteCuesHints()

    /**
     * Room wraps the batch in a transaction. A row that breaks a table constraint aborts the whole
     * list, and no partial insert remains.
     */
    @Insert
    fun bulkInsert(hintList: List<HintList>)
}
