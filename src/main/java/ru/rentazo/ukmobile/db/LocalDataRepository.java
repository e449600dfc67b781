package ru.rentazo.ukmobile.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.rentazo.ukmobile.UkApp;

/**
 * Reads the users of the former GreenDao database, which DataManager copies into Room once.
 */
public class LocalDataRepository {

    private static final String TAG = "LocalDataRepository";
    // GreenDao schema: USER_DB(_id, TOKEN, NAME, EMAIL, LOGIN, PIN, URL, LOGIN_DATE millis, PERSON_ID -> PERSON_DB._id), PERSON_DB(_id, NAME, FIRST_NAME, LAST_NAME, MIDDLE_NAME, PHONE, POST), COMPANY_DB(_id, USER_ID -> USER_DB._id, GUID, NAME, LEGAL_ADDRESS, PHONE, WORK_TIME).
    private static final String DB_NAME = "users-db";
    // Users without a token cannot be restored, so they are not read.
    private static final String SELECT_USERS = "SELECT U._id, U.TOKEN, U.NAME, U.EMAIL, U.LOGIN, U.PIN, U.URL, U.LOGIN_DATE,"
            + " P._id, P.NAME, P.FIRST_NAME, P.LAST_NAME, P.MIDDLE_NAME, P.PHONE, P.POST"
            + " FROM USER_DB U LEFT JOIN PERSON_DB P ON P._id = U.PERSON_ID WHERE U.TOKEN IS NOT NULL";
    private static final String SELECT_COMPANIES = "SELECT _id, USER_ID, GUID, NAME, LEGAL_ADDRESS, PHONE, WORK_TIME FROM COMPANY_DB";

    private static LocalDataRepository sharedRepository;

    public static synchronized LocalDataRepository sharedInstance() {
        if (sharedRepository == null) {
            sharedRepository = new LocalDataRepository();
        }
        return sharedRepository;
    }

    /**
     * Empty when the former database file does not exist or cannot be read; never throws. Users
     * read before a failure are kept.
     */
    public List<UserDB> checkGreenDaoDbHasUsers() {
        List<UserDB> users = new ArrayList<>();
        File file = UkApp.getApp().getDatabasePath(DB_NAME);
        if (!file.exists()) {
            return users;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            Map<Long, UserDB> usersById = new HashMap<>();
            try (Cursor cursor = db.rawQuery(SELECT_USERS, null)) {
                while (cursor.moveToNext()) {
                    PersonDB person = cursor.isNull(8) ? null : new PersonDB(cursor.getString(9), cursor.getString(10),
                            cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14));
                    UserDB user = new UserDB(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.isNull(7) ? null : new Date(cursor.getLong(7)), person);
                    users.add(user);
                    usersById.put(user.getId(), user);
                }
            }
            try (Cursor cursor = db.rawQuery(SELECT_COMPANIES, null)) {
                while (cursor.moveToNext()) {
                    UserDB user = usersById.get(cursor.getLong(1));
                    if (user != null) {
                        user.getCompanies().add(new CompanyDB(cursor.getLong(0), cursor.getString(2), cursor.getString(3),
                                cursor.getString(4), cursor.getString(5), cursor.getString(6)));
                    }
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Former database not read: " + e);
        }
        return users;
    }
}
