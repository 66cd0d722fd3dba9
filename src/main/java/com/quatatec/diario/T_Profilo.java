/*
 * Names the Profilo table and its columns; COLUMNS lists _id and the five data columns in
 * declaration order, for queries that select every field.
 */
package com.quatatec.diario;

import android.provider.BaseColumns;

public interface T_Profilo extends BaseColumns {

    public final static String TABLE_NAME="Profilo";

    public final static String _ID = "_id";
    public final static String NOME= "nome";
    public final static String COGN = "cogn";
    public final static String ANN_SCOL = "ann_scol";
    public final static String SCUOLA = "scuola";
    public final static String CLAS = "clas";
    public final static String[] COLUMNS = {_ID,NOME,COGN,ANN_SCOL,SCUOLA,CLAS};

}
