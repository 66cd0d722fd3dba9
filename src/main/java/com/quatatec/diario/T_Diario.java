/*
 * Table and column names for the diario table; COLUMNS lists all four in order, for queries that
 * select every field.
 */
package com.quatatec.diario;

import android.provider.BaseColumns;

public interface T_Diario extends BaseColumns {

    public final static String TABLE_NAME="diario";

    public final static String _ID = "_id";
    public final static String DATA = "data";
    public final static String TITOLO = "titolo";
    public final static String DESCRIZIONE = "descrizione";

    public final static String[] COLUMNS = {_ID,DATA,TITOLO,DESCRIZIONE};

}
