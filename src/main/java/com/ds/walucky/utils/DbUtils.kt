package com.ds.walucky.utils

import org.xutils.DbManager

class DbUtils {
    companion object {
        var db: DbManager?=null
        /**
         * Only builds a config; db is assigned solely in onDbOpened, so it stays null until that
         * callback fires.
         */
        fun init(dbName:String,version:Int) {
            val dbConfig = DbManager.DaoConfig()
            dbConfig.setDbName(dbName)
            dbConfig.setDbVersion(version)
            dbConfig.setDbOpenListener(object : DbManager.DbOpenListener {
                override fun onDbOpened(dbin: DbManager?) {
                    db=dbin
                    // Write-ahead logging is switched on at every open.
                    db!!.database.enableWriteAheadLogging()
                }
            })
        }
    }
    public fun saveData(entity: Any) {
        db?.saveOrUpdate(entity)
    }
    fun <T> getData ( entityType:Class<T>): T? {
        var datas = db!!.findAll(entityType)
        // Returns an entity only when exactly one row exists; zero or several rows give null.
        if (datas.size == 1) {
            return db?.findFirst(entityType)
        }
        return null
    }
    fun removeData(entity: Any) {
        db?.delete(entity)
    }

}
