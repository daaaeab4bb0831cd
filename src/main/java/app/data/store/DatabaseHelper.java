/*
 * Abstract SQLiteOpenHelper base that opens its database at an absolute path under the app's data
 * directory, so subclasses pass only a file name and version.
 */
package app.data.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context,
                                 String name,
                                 boolean flag,
                                 SQLiteDatabase.CursorFactory cursorFactory,
                                 int i)
    {
        // Builds the full path from the file name: for example, "app.db" becomes the app's dataDir
        // followed by "/databases/app.db".
        super(context,
                context.getApplicationInfo().dataDir + "/databases/" + name,
                cursorFactory,
                i);
    }
}
