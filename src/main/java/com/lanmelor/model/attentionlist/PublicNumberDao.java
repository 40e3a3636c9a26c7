package com.lanmelor.model.attentionlist;


import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Local table "public_number" (xUtils DB) of the followed accounts with the time the user last
 * opened each one (lastTime), used for the "new dynamic" dot.
 */
public class PublicNumberDao {
    private static final String DB_NAME = "public_number.db";
    private static PublicNumberDao instance;
    private final DbManager dbManager;

    private PublicNumberDao() {
        DbManager.DaoConfig config = new DbManager.DaoConfig().setDbName(DB_NAME).setDbVersion(1);
        dbManager = x.getDb(config);
    }

    public static synchronized PublicNumberDao getInstance() {
        if (instance == null) {
            instance = new PublicNumberDao();
        }
        return instance;
    }

    /**
     * All saved accounts keyed by userId.
     */
    public Map<String, PublicNumber> queryAll() {
        Map<String, PublicNumber> map = new HashMap<>();
        try {
            List<PublicNumber> list = dbManager.findAll(PublicNumber.class);
            if (list != null) {
                for (PublicNumber number : list) {
                    map.put(number.getUserId(), number);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Saves the account, replacing an earlier row of the same userId.
     */
    public void save(PublicNumber publicNumber) {
        try {
            dbManager.delete(PublicNumber.class, org.xutils.db.sqlite.WhereBuilder.b("userId", "=", publicNumber.getUserId()));
            dbManager.save(publicNumber);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
