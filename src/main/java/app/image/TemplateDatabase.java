/*
 * Keeps picture templates, their image components and their text layers in a local SQLite
 * database, seeded on first creation from a database bundled in the app's assets. onCreate builds
 * three tables, copies the asset to a temporary file through copyAssetDatabase, attaches it and
 * bulk-copies its rows using the column lists from makeSQLQuery. The insert and query methods each
 * open the database, run one statement and close it again, so they need no order among themselves.
 * Rows of the three tables are linked only by the TEMPLATE_ID text column; no foreign keys are
 * declared.
 */
package app.image;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class TemplateDatabase extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database, which
     * drops every table and reseeds from the asset, losing rows added by the insert methods.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Name of the database file the helper opens; the seed data comes from a separate asset,
     * VOCBABY.db, which is copied under another name.
     */
    private static final String DATABASE_NAME = "VOCBABY";

    public static final String TABLE_TEMPLATES = "TEMPLATES";
    public static final String KEY_TEMPLATES_ID = "TEMPLATE_ID";
    public static final String KEY_THUMB_URI = "THUMB_URI";

    public static final String KEY_FRAME_URI = "FRAME_URI";
    /**
     * TYPE holds the template category that queryTemplates filters on; the text and component
     * tables reuse the same column name for their own type values.
     */
    public static final String KEY_TYPE = "TYPE";

    public static final String KEY_ADDRESS = "RES_ADDRESS";
    public static final String KEY_BG_TYPE = "BG_TYPE";
    /**
     * The spelling WIDHT is the real column name: makeSQLQuery lists it literally and the attached
     * seed tables are read with it, so it cannot change here alone.
     */
    public static final String KEY_WIDTH = "WIDHT";
    public static final String KEY_HEIGHT = "HEIGHT";
    public static final String KEY_TEXTURE_PROGRESS = "TEXTURE_PROGRESS";
    public static final String KEY_IS_SQUARE = "IS_SQUARE";
    public static final String KEY_BLUR_PROGRESS = "BLUR_PROGRESS";

    public static final String TABLE_TEXT = "TEXT_INFO";
    public static final String KEY_TEXT_ID = "TEXT_ID";
    public static final String KEY_TEXT = "TEXT";
    public static final String KEY_FONT_NAME = "FONT_NAME";

    public static final String KEY_TEXT_COLOR = "TEXT_COLOR";
    public static final String KEY_ALPHA = "TEXT_ALPHA";
    public static final String KEY_SHADOW_COLOR = "SHADOW_COLOR";
    public static final String KEY_SHADOW_PROGRESS = "SHADOW_PROG";

    public static final String KEY_BG_DRAWABLE = "BG_DRAWABLE";
    public static final String KEY_BG_COLOR = "BG_COLOR";
    public static final String KEY_BG_ALPHA = "BG_ALPHA";

    public static final String KEY_POS_X = "POS_X";
    public static final String KEY_POS_Y = "POS_Y";

    public static final String KEY_ROTATION = "ROTATION";
    public static final String KEY_TEXT_TYPE = "TYPE";
    public static final String KEY_TEXT_ORDER = "ORDER_";
    public static final String KEY_TEXT_STYLE = "IS_UNLOCKED";



    public static final String TABLE_COMPONENT_INFO = "COMPONENT_INFO";
    public static final String KEY_COMP_ID= "COMP_ID";
    public static final String KEY_COMP_TEMPLATE_ID = "TEMPLATE_ID";
    public static final String KEY_COMP_POS_X = "POS_X";
    public static final String KEY_COMP_POS_Y = "POS_Y";
    public static final String KEY_COMP_WIDTH = "WIDHT";
    public static final String KEY_COMP_HEIGHT = "HEIGHT";
    public static final String KEY_COMP_ROTATION = "ROTATION";
    public static final String KEY_COMP_Y_ROTATION = "Y_ROTATION";
    public static final String KEY_COMP_DRAWABLE = "RES_ID";
    public static final String KEY_COMP_TYPE = "TYPE";
    /**
     * The trailing underscore keeps the name clear of the SQL keyword ORDER, which would otherwise
     * need quoting in every statement.
     */
    public static final String KEY_COMP_ORDER = "ORDER_";
    public static final String KEY_COMP_COLOR = "STC_COLOR";
    public static final String KEY_COMP_ALPHA = "STC_OPACITY";
    public static final String KEY_COMP_IS_UNLOCKED = "IS_UNLOCKED";
    public static final String KEY_COMP_LEFT_MARGIN = "LEFT_MARGIN";
    public static final String KEY_COMP_TOP_MARGIN = "TOP_MARGIN";

    /**
     * Used by copyAssetDatabase to open the asset and locate the databases directory.
     */
    public Context context;

    public TemplateDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context=context;
    }

    /**
     * Deletes the COMPONENT_INFO rows that belong to frameId and have TYPE 'IMAGE', leaving other
     * component types. The id is compared as quoted text because TEMPLATE_ID is a TEXT column.
     * Returns true whenever the statement runs without throwing, even when no row matched, and
     * false after a logged error.
     */
    public boolean deleteImageComponents(int frameId) {
        boolean deleted = false;
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("DELETE FROM " + TABLE_COMPONENT_INFO + " WHERE " + KEY_COMP_TEMPLATE_ID + "='" + frameId + "' AND " + KEY_COMP_TYPE + " = 'IMAGE'");
            db.close();

            deleted = true;
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return deleted;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each id column is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it
        // out, while all other columns have TEXT affinity: numbers written by the insert methods
        // are stored as text, e.g. a position 12.5 becomes '12.5', and the query methods convert
        // them back with getInt or getFloat.
        String CREATE_TEMPLATES_TABLE = "CREATE TABLE " + TABLE_TEMPLATES + "("
                + KEY_TEMPLATES_ID + " INTEGER PRIMARY KEY," + KEY_THUMB_URI + " TEXT," +KEY_FRAME_URI+" TEXT," + KEY_TYPE + " TEXT,"
                + KEY_ADDRESS + " TEXT," + KEY_BG_TYPE + " TEXT," + KEY_WIDTH
                +" TEXT," + KEY_HEIGHT + " TEXT,"+KEY_TEXTURE_PROGRESS + " TEXT," + KEY_IS_SQUARE
                +" TEXT, "+KEY_BLUR_PROGRESS+" TEXT"+ ")";

        String CREATE_TEXT_TABLE = "CREATE TABLE " + TABLE_TEXT + "("
                + KEY_TEXT_ID + " INTEGER PRIMARY KEY," + KEY_TEMPLATES_ID + " TEXT," +KEY_TEXT+" TEXT,"+
                KEY_FONT_NAME + " TEXT," +KEY_TEXT_COLOR + " TEXT," + KEY_ALPHA + " TEXT," + KEY_SHADOW_COLOR
                +" TEXT," +KEY_SHADOW_PROGRESS + " TEXT,"+KEY_BG_DRAWABLE + " TEXT," +KEY_BG_COLOR
                +" TEXT,"+ KEY_BG_ALPHA + " TEXT," +KEY_POS_X + " TEXT," +KEY_POS_Y + " TEXT,"+
                KEY_WIDTH +" TEXT,"+ KEY_HEIGHT+" TEXT,"+ KEY_ROTATION+" TEXT,"+ KEY_TEXT_TYPE+" TEXT,"+ KEY_TEXT_ORDER
                +" TEXT,"+ KEY_TEXT_STYLE+" TEXT"+")";

        String CREATE_COMPONENT_TABLE = "CREATE TABLE " + TABLE_COMPONENT_INFO + "("
                + KEY_COMP_ID + " INTEGER PRIMARY KEY,"
                + KEY_COMP_TEMPLATE_ID + " TEXT," + KEY_COMP_POS_X +" TEXT,"+KEY_COMP_POS_Y + " TEXT,"
                + KEY_COMP_WIDTH + " TEXT," + KEY_COMP_HEIGHT +" TEXT,"
                + KEY_COMP_ROTATION + " TEXT," + KEY_COMP_Y_ROTATION +" TEXT,"+KEY_COMP_DRAWABLE + " TEXT," + KEY_COMP_TYPE + " TEXT,"+
                KEY_COMP_ORDER+" TEXT,"+KEY_COMP_COLOR+" TEXT,"+KEY_COMP_ALPHA+" TEXT,"+KEY_COMP_IS_UNLOCKED
                +" TEXT,"+KEY_COMP_LEFT_MARGIN+" TEXT,"+KEY_COMP_TOP_MARGIN +" TEXT" + ")";

        db.execSQL(CREATE_TEMPLATES_TABLE);
        db.execSQL(CREATE_TEXT_TABLE);
        db.execSQL(CREATE_COMPONENT_TABLE);

        Log.i("testing","Database Created");

        try {
            // When the asset cannot be copied the path is null and the three tables stay empty.
            String tempDbPath = copyAssetDatabase();
            if(tempDbPath!=null){
                // ATTACH cannot run inside a transaction, so the one opened by the helper is closed first
                db.setTransactionSuccessful();
                // Marking success before ending commits the CREATE TABLE statements, so the empty
                // tables survive even if the copy below fails.
                db.endTransaction();

                // The temporary file's path is quoted into the ATTACH statement, and its tables
                // become readable as TEMP1 tables for the INSERT ... SELECT statements.
                db.execSQL("ATTACH DATABASE '"+tempDbPath+"' AS TEMP1");
                db.beginTransaction();
                // Ids are copied as they are, so component and text rows still point at their
                // template; the three copies share one transaction and commit together.
                db.execSQL("INSERT INTO "+TABLE_TEMPLATES+" "+makeSQLQuery(TABLE_TEMPLATES));
                db.execSQL("INSERT INTO "+TABLE_COMPONENT_INFO+" "+makeSQLQuery(TABLE_COMPONENT_INFO));
                db.execSQL("INSERT INTO "+TABLE_TEXT+" "+makeSQLQuery(TABLE_TEXT));
                db.setTransactionSuccessful();
                db.endTransaction();

                db.execSQL("DETACH DATABASE TEMP1;");
                // This reopened transaction is the one SQLiteOpenHelper ends once onCreate
                // returns; without it the helper would have none to end.
                db.beginTransaction();
                File tempDb = new File(tempDbPath);
                if(tempDb.exists())
                {
                    tempDb.delete();
                    System.out.println("delete database file.");
                }
            }

        }
        catch (SQLException e){
            // Only SQLException is handled here; because onCreate then returns normally, the
            // helper records the version and seeding is not attempted again on later opens.
            Log.e("testing","Couldnt Attach DB"+e.toString());
            e.printStackTrace();
            // A copy that failed part-way is rolled back and TEMP1 detached, and the helper gets
            // back an open transaction to end, as on success.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            for (Pair<String, String> attached : db.getAttachedDbs()) {
                if ("TEMP1".equals(attached.first)) {
                    db.execSQL("DETACH DATABASE TEMP1;");
                }
            }
            db.beginTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards all stored templates, components and texts, then onCreate recreates
        // and reseeds the tables; it runs inside the helper's transaction just as onCreate does,
        // so the transaction handling there applies here too.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_TEMPLATES);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_TEXT);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_COMPONENT_INFO);
        onCreate(db);
    }

    // ************* START ALL INSERTIONS ***************************
    public long insertTemplate(TextStyleData data){
        // TextStyleData fields fill these columns: thumbUri goes to THUMB_URI,
        // frameUri to FRAME_URI, category to TYPE, and so on. queryTemplates reads the same fields
        // back by column position, so both methods must change together. TEMPLATE_ID is assigned
        // by SQLite. The method returns the new row id, or -1 if the insert failed.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_THUMB_URI,data.thumbUri);
        values.put(KEY_FRAME_URI,data.frameUri);
        values.put(KEY_TYPE,data.category);
        values.put(KEY_ADDRESS,data.bgDrawable);
        values.put(KEY_BG_TYPE, data.bgType);
        values.put(KEY_WIDTH,data.templateWidth);
        values.put(KEY_HEIGHT,data.templateHeight);
        values.put(KEY_TEXTURE_PROGRESS,data.textureProgress);
        values.put(KEY_IS_SQUARE,data.isSquare);
        values.put(KEY_BLUR_PROGRESS, data.blurProgress);


        Log.i("testing","Before insertion ");
        long id = db.insert(TABLE_TEMPLATES,null,values);
        Log.i("testing","ID "+id);
        Log.i("testing","Framepath "+data.frameUri);
        Log.i("testing","Thumb Path "+data.thumbUri);
        // Closing after each insert means the next call reopens the database through
        // getWritableDatabase.
        db.close();
        return id;
    }

    /**
     * item.templateId is stored as the template id, and marginTop is stored as TOP_MARGIN. COMP_ID is
     * assigned by SQLite and read back into componentId by queryComponents.
     */
    public long insertComponent(StickerInfo item){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        // TEMPLATE_ID has TEXT affinity, so a numeric id is stored as text; queryComponents and
        // deleteImageComponents match it by quoting the id.
        values.put(KEY_COMP_TEMPLATE_ID,item.templateId);
        values.put(KEY_COMP_POS_X,item.x);
        values.put(KEY_COMP_POS_Y, item.y);
        values.put(KEY_COMP_WIDTH,item.width);
        values.put(KEY_COMP_HEIGHT,item.height);
        values.put(KEY_COMP_ROTATION,item.rotation);
        values.put(KEY_COMP_Y_ROTATION,item.rotationY);
        values.put(KEY_COMP_DRAWABLE,item.drawableId);
        values.put(KEY_COMP_TYPE, item.type);
        values.put(KEY_COMP_ORDER, item.index);
        values.put(KEY_COMP_COLOR, item.color);
        values.put(KEY_COMP_ALPHA, item.opacity);
        values.put(KEY_COMP_IS_UNLOCKED, item.unlocked);
        values.put(KEY_COMP_LEFT_MARGIN, item.marginLeft);
        values.put(KEY_COMP_TOP_MARGIN, item.marginTop);

        // insert returns the new COMP_ID, or -1 when SQLite rejects the row; the id is logged and
        // passed to the caller.
        long id = db.insert(TABLE_COMPONENT_INFO,null,values);
        Log.e("insert id",""+id);
        db.close();
        return id;
    }

    /**
     * info.templateId is written as TEMPLATE_ID, type as TYPE, layer as ORDER_ and fontStyle as
     * IS_UNLOCKED. The new row id is not returned.
     */
    public void insertText(TextInfo info){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        // KEY_COMP_TEMPLATE_ID is the same string as the text table's KEY_TEMPLATES_ID, so this
        // fills that table's template column.
        values.put(KEY_COMP_TEMPLATE_ID,info.templateId);
        values.put(KEY_TEXT,info.text);
        values.put(KEY_FONT_NAME,info.fontName);
        values.put(KEY_TEXT_COLOR, info.textColor);
        values.put(KEY_ALPHA,info.textAlpha);
        values.put(KEY_SHADOW_COLOR, info.shadowColor);
        values.put(KEY_SHADOW_PROGRESS,info.shadowProgress);
        values.put(KEY_BG_DRAWABLE,info.bgDrawable);
        values.put(KEY_BG_COLOR, info.bgColor);
        values.put(KEY_BG_ALPHA,info.bgAlpha);
        values.put(KEY_POS_X, info.x);
        values.put(KEY_POS_Y,info.y);
        values.put(KEY_WIDTH,info.width);
        values.put(KEY_HEIGHT,info.height);
        values.put(KEY_ROTATION,info.rotation);
        values.put(KEY_TEXT_TYPE, info.type);
        values.put(KEY_TEXT_ORDER, info.layer);
        values.put(KEY_TEXT_STYLE, info.fontStyle);

        Log.i("testing","Before TEXT insertion ");
        // The row id is logged and then discarded, so a failed insert (-1) shows only in the log.
        long id = db.insert(TABLE_TEXT,null,values);
        Log.i("testing","TEXT ID "+id);

        db.close();
    }

    /**
     * Copies the bundled VOCBABY.db asset into Temp.db in the app's databases directory and
     * returns that path, or null when opening, creating or writing fails. An existing Temp.db is
     * overwritten, since FileOutputStream truncates it.
     */
    public final String copyAssetDatabase() {
        String destPath = null;
        try {
            //Open your local db as the input stream
            InputStream myInput = context.getAssets().open("VOCBABY.db");
            destPath = context.getDatabasePath("Temp.db").getPath();

            File dest = new File(destPath);

            if (!dest.exists()) {
                dest.createNewFile();
            }
            //Open the empty db as the output stream
            FileOutputStream myOutput = new FileOutputStream(dest);

            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[2048];
            int length;
            // Bytes move in chunks of up to 2048; a 5000-byte asset read in full chunks is written
            // as 2048, 2048 and 904 bytes, and read returning -1 ends the loop.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields null, which tells onCreate to skip seeding.
            destPath = null;
        }
        return destPath;
    }



    /**
     * Builds the part of an INSERT statement after the table name: an explicit column list and a
     * matching SELECT from the same table in the attached TEMP1 database. Naming columns on both
     * sides makes the copy depend on column names, not on their order in the seed tables. Any
     * table name other than the three constants gives an empty string.
     */
    private String makeSQLQuery(String tableName) {
        String sql="";
        switch(tableName){
            case TABLE_TEMPLATES:
                sql="(TEMPLATE_ID ,THUMB_URI ,FRAME_URI ,TYPE ,RES_ADDRESS ," +
                        "BG_TYPE ,WIDHT ,HEIGHT ,TEXTURE_PROGRESS ,IS_SQUARE , BLUR_PROGRESS) "+
                        "SELECT TEMPLATE_ID ,THUMB_URI ,FRAME_URI ,TYPE ,RES_ADDRESS ," +
                        "BG_TYPE ,WIDHT ,HEIGHT ,TEXTURE_PROGRESS ,IS_SQUARE , BLUR_PROGRESS "+
                        "FROM TEMP1."+tableName;
                break;
            case TABLE_COMPONENT_INFO:
                sql="(COMP_ID ,TEMPLATE_ID ,POS_X ,POS_Y ,WIDHT ,HEIGHT ,ROTATION ,"+
                        "Y_ROTATION ,RES_ID ,TYPE ,ORDER_ ,STC_COLOR ,STC_OPACITY ,"+
                        "IS_UNLOCKED ,LEFT_MARGIN ,TOP_MARGIN ) "+
                        "SELECT COMP_ID ,TEMPLATE_ID ,POS_X ,POS_Y ,WIDHT ,HEIGHT ,ROTATION ,"+
                        "Y_ROTATION ,RES_ID ,TYPE ,ORDER_ ,STC_COLOR ,STC_OPACITY ,"+
                        "IS_UNLOCKED ,LEFT_MARGIN ,TOP_MARGIN "+
                        "FROM TEMP1."+tableName;
                break;
            case TABLE_TEXT:
                sql="(TEXT_ID ,TEMPLATE_ID ,TEXT ,FONT_NAME ,TEXT_COLOR ," +
                        "TEXT_ALPHA ,SHADOW_COLOR ,SHADOW_PROG ,BG_DRAWABLE ,BG_COLOR ," +
                        "BG_ALPHA ,POS_X ,POS_Y ,WIDHT ,HEIGHT ,ROTATION ," +
                        "TYPE ,ORDER_ ,IS_UNLOCKED "+
                        ") SELECT TEXT_ID ,TEMPLATE_ID ,TEXT ,FONT_NAME ,TEXT_COLOR ," +
                        "TEXT_ALPHA ,SHADOW_COLOR ,SHADOW_PROG ,BG_DRAWABLE ,BG_COLOR ," +
                        "BG_ALPHA ,POS_X ,POS_Y ,WIDHT ,HEIGHT ,ROTATION ," +
                        "TYPE ,ORDER_ ,IS_UNLOCKED "+
                        "FROM TEMP1."+tableName;
                break;
        }
        return sql;
    }

    /**
     * Returns every template whose TYPE equals type, highest id first; e.g. rows with ids 3, 12
     * and 7 come back as 12, 7, 3. An empty list is returned when nothing matches, and a null type
     * becomes the text "null" through String.valueOf, matching only that literal.
     */
    public ArrayList<TextStyleData> queryTemplates(String type){
        ArrayList<TextStyleData> templates = new ArrayList<TextStyleData>();
        String selectQuery = "SELECT  * FROM " + TABLE_TEMPLATES + " WHERE "+KEY_TYPE+"=? ORDER BY "
                + KEY_TEMPLATES_ID + " DESC;";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(type)});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    TextStyleData data=new TextStyleData();
                    // Index i is the i-th column of CREATE_TEMPLATES_TABLE, because SELECT *
                    // returns columns in declaration order.
                    data.templateId = cursor.getInt(0);
                    data.thumbUri = cursor.getString(1);
                    data.frameUri=cursor.getString(2);
                    data.category=cursor.getString(3);
                    data.bgDrawable=cursor.getString(4);
                    data.bgType = cursor.getString(5);
                    // These columns are TEXT; getInt converts the stored number text back to an
                    // int.
                    data.templateWidth = cursor.getInt(6);
                    data.templateHeight = cursor.getInt(7);
                    data.textureProgress = cursor.getInt(8);
                    data.isSquare = cursor.getInt(9);
                    data.blurProgress = cursor.getInt(10);


                    templates.add(data);
                }
                while (cursor.moveToNext());
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        // The list holds plain objects filled from the cursor, so it stays usable after the cursor
        // and database are closed.
        db.close();
        return templates;
    }


    /**
     * Returns the components of template templateId that have the given TYPE. Positions follow CREATE
     * order: COMP_ID goes into componentId, TEMPLATE_ID into templateId and TOP_MARGIN into marginTop.
     */
    public ArrayList<StickerInfo> queryComponents(int templateId,String type) {

        ArrayList<StickerInfo> components=new ArrayList<StickerInfo>();
        // templateId is quoted into the SQL because TEMPLATE_ID is compared as text, while type is
        // bound as a parameter. Without ORDER BY the rows have no guaranteed order; the stored
        // ORDER_ value arrives in index.
        String selectQuery = "SELECT * FROM " + TABLE_COMPONENT_INFO+" WHERE "+KEY_COMP_TEMPLATE_ID+"='"+templateId+"'"
                + " AND "+ KEY_COMP_TYPE + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(type)});

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    StickerInfo info=new StickerInfo();
                    info.componentId=cursor.getInt(0);
                    info.templateId=cursor.getInt(1);
                    info.x=cursor.getFloat(2);
                    info.y=cursor.getFloat(3);
                    info.width=cursor.getInt(4);
                    info.height=cursor.getInt(5);
                    info.rotation=cursor.getFloat(6);
                    info.rotationY=cursor.getFloat(7);
                    info.drawableId=cursor.getString(8);
                    info.type=cursor.getString(9);
                    info.index=cursor.getInt(10);
                    info.color=cursor.getInt(11);
                    info.opacity=cursor.getInt(12);
                    info.unlocked=cursor.getInt(13);
                    info.marginLeft=cursor.getInt(14);
                    info.marginTop=cursor.getInt(15);
                    components.add(info);
                }
                while (cursor.moveToNext());
                // The early return closes the cursor and database here, so the shared cleanup
                // below runs only when nothing was found.
                cursor.close();
                db.close();
                return components;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return components;
    }
}
