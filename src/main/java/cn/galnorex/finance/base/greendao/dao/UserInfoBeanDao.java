/*
 * Maps UserInfoBean objects to the USER_INFO_BEAN table for greenDAO, turning the LoginType,
 * TelephoneCode and Gender enums to and from column values through the three converters held in
 * fields. The table has no primary key, only a UNIQUE uid column, so the key type is Void, key
 * methods return null or false, and no row id is written back. Writing goes through bindValues and
 * reading through readEntity, and both walk the seven columns in the same order. Every column is
 * nullable, so each value is checked for null on the way in and out.
 */
package cn.galnorex.finance.base.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.galnorex.finance.model.bean.user.UserInfoBean;
import cn.galnorex.finance.model.m_enum.Gender;
import cn.galnorex.finance.model.m_enum.Gender.GenderConvert;
import cn.galnorex.finance.model.m_enum.LoginType;
import cn.galnorex.finance.model.m_enum.LoginType.LoginTypeConvert;
import cn.galnorex.finance.model.m_enum.TelephoneCode;
import cn.galnorex.finance.model.m_enum.TelephoneCode.TelephoneCodeConvert;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "USER_INFO_BEAN".
*/
public class UserInfoBeanDao extends AbstractDao<UserInfoBean, Void> {

    public static final String TABLENAME = "USER_INFO_BEAN";

    /**
     * Properties of entity UserInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Uid = new Property(0, String.class, "uid", false, "UID");
        /**
         * LoginType and Gender are stored as integers and Code as text; these Property types
         * describe the column values, not the enum fields of the bean.
         */
        public final static Property LoginType = new Property(1, Integer.class, "loginType", false, "LOGIN_TYPE");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property Portrait = new Property(4, String.class, "portrait", false, "PORTRAIT");
        public final static Property Nickname = new Property(5, String.class, "nickname", false, "NICKNAME");
        public final static Property Gender = new Property(6, Integer.class, "gender", false, "GENDER");
    }

    /**
     * Each converter is created once per DAO and shared by both bindValues overloads and both
     * readEntity overloads, so writing and reading go through the same mapping.
     */
    private final LoginTypeConvert loginTypeConverter = new LoginTypeConvert();
    private final TelephoneCodeConvert codeConverter = new TelephoneCodeConvert();
    private final GenderConvert genderConverter = new GenderConvert();

    public UserInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UID is UNIQUE but not a primary key: inserting a second row with the same non-null uid
        // fails, insertOrReplace replaces the matching row instead, and SQLite does not count
        // several NULL uids as duplicates.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_BEAN\" (" + //
                "\"UID\" TEXT UNIQUE," + // 0: uid
                "\"LOGIN_TYPE\" INTEGER," + // 1: loginType
                "\"CODE\" TEXT," + // 2: code
                "\"MOBILE\" TEXT," + // 3: mobile
                "\"PORTRAIT\" TEXT," + // 4: portrait
                "\"NICKNAME\" TEXT," + // 5: nickname
                "\"GENDER\" INTEGER);"); // 6: gender
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoBean entity) {
        // The compiled statement can be reused; clearing first makes every null field below bind
        // as NULL instead of keeping the previous bean's value.
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
 
        // An enum is converted only when set; a null enum leaves its parameter unbound, which
        // stores NULL.
        LoginType loginType = entity.getLoginType();
        if (loginType != null) {
            stmt.bindLong(2, loginTypeConverter.convertToDatabaseValue(loginType));
        }
 
        TelephoneCode code = entity.getCode();
        if (code != null) {
            // Code is bound as a string, so its converter must produce text, while the loginType
            // and gender converters feed bindLong.
            stmt.bindString(3, codeConverter.convertToDatabaseValue(code));
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
 
        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(5, portrait);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }
 
        Gender gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(7, genderConverter.convertToDatabaseValue(gender));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoBean entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; both must
        // keep the same order, indexes and converters.
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
 
        LoginType loginType = entity.getLoginType();
        if (loginType != null) {
            stmt.bindLong(2, loginTypeConverter.convertToDatabaseValue(loginType));
        }
 
        TelephoneCode code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, codeConverter.convertToDatabaseValue(code));
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
 
        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(5, portrait);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }
 
        Gender gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(7, genderConverter.convertToDatabaseValue(gender));
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so every row's key is null.
        return null;
    }    

    @Override
    public UserInfoBean readEntity(Cursor cursor, int offset) {
        // Each converter is called only for a non-NULL column, so converters never get a null from
        // here; a NULL column becomes a null field.
        UserInfoBean entity = new UserInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : loginTypeConverter.convertToEntityProperty(cursor.getInt(offset + 1)), // loginType
            cursor.isNull(offset + 2) ? null : codeConverter.convertToEntityProperty(cursor.getString(offset + 2)), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // portrait
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nickname
            cursor.isNull(offset + 6) ? null : genderConverter.convertToEntityProperty(cursor.getInt(offset + 6)) // gender
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfoBean entity, int offset) {
        // Updates an existing bean in place with the same column order and conversions as the
        // constructing readEntity.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLoginType(cursor.isNull(offset + 1) ? null : loginTypeConverter.convertToEntityProperty(cursor.getInt(offset + 1)));
        entity.setCode(cursor.isNull(offset + 2) ? null : codeConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPortrait(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGender(cursor.isNull(offset + 6) ? null : genderConverter.convertToEntityProperty(cursor.getInt(offset + 6)));
     }
    
    /**
     * The row id from the insert is dropped; the bean has no key field to receive it.
     */
    @Override
    protected final Void updateKeyAfterInsert(UserInfoBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(UserInfoBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(UserInfoBean entity) {
        // Always false, so greenDAO's save always inserts; a bean whose non-null uid is already
        // stored then hits the UNIQUE constraint.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
