/*
 * Names the pref table and its columns; SplashScreen seeds font and colorText there when the table
 * is empty.
 */
package com.quatatec.diario;

import android.provider.BaseColumns;

public interface T_Pref extends BaseColumns {

    public final static String TABLE_NAME="pref";

    public final static String _ID = "_id";
    public final static String FONT = "font";
    public final static String PIN = "pin";
    public final static String COLORTEXT = "colorText";

    public final static String[] COLUMNS = {_ID,FONT,PIN,COLORTEXT};

}
