/*
 * Names the sfondo table; SplashScreen inserts a default id_sfondo row when the table is empty.
 */
package com.quatatec.diario;

import android.provider.BaseColumns;

public interface T_Sfondo extends BaseColumns {

    public final static String TABLE_NAME = "sfondo";
    public final static String _ID= "_id";
    public final static String ID_SFONDO = "id_sfondo";
    public final static String[] COLUMNS = {_ID,ID_SFONDO};

}
