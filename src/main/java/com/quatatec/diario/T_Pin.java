/*
 * Names the pin table and its columns; SplashScreen reads the pin column.
 */
package com.quatatec.diario;

import android.provider.BaseColumns;

public interface T_Pin extends BaseColumns {

    public final static String TABLE_NAME="pin";

    public final static String _ID = "_id";
    public final static String PIN = "pin";

    public final static String[] COLUMNS = {_ID,PIN};

}
