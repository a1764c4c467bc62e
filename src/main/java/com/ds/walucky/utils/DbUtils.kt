/*
 * Holds one shared xUtils DbManager in a companion field, set once init opens the named, versioned
 * database; instance methods save, delete and read entities through it, with save and delete doing
 * nothing while db is null.
 */
package com.ds.walucky.utils

import org.xutils.DbManager
import org.xutils.x

class DbUtils {
    companion object {
        var db: DbManager?=null
        /**
         * Builds the config and opens the database; db is assigned in onDbOpened, which the open
         * fires.
         */
        fun init(dbName:String,version:Int) {
            val dbConfig = DbManager.DaoConfig()
            dbConfig.setDbName(dbName)
            dbConfig.setDbVersion(version)
            dbConfig.setDbOpenListener(object : DbManager.DbOpenListener {
                override fun onDbOpened(dbin: DbManager?) {
                    db=dbin
                    db!!.database.enableWriteAheadLogging()
                }
            })
            x.getDb(dbConfig)
        }
    }
    public fun saveData(entity: Any) {
        db?.saveOrUpdate(entity)
    }
    fun <T> getData ( entityType:Class<T>): T? {
        // Throws when db is unset; a null list from findAll fails the size check below.
        var datas = db!!.findAll(entityType)
        // Yields an entity only for exactly one stored row; zero or several rows give null.
        if (datas?.size == 1) {
            return db?.findFirst(entityType)
        }
        return null
    }
    fun removeData(entity: Any) {
        db?.delete(entity)
    }

}
