/*
 * Formats the two text views of a downloaded-province row. The name view gets the name followed by
 * the code in brackets, and the code view is replaced by the update date text. Columns are read by
 * position, so the binder relies on the projection order _id, NOME, CODICE, DATA_AGGIORNAMENTO.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import it.lorvebex.smarttaf.StringRes;

import android.support.v4.widget.SimpleCursorAdapter;

class ProvinceListViewBinder implements SimpleCursorAdapter.ViewBinder {
        
        final ProvinceListCursorAdapter adapter;
        
        ProvinceListViewBinder(ProvinceListCursorAdapter adapter) {
        	this.adapter = adapter;
        }
        
        @Override
        public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
            boolean isBound = false;
            String testo = "";
            
            // For example, the name "Torino" with the code "TO" is shown as "Torino (TO)".
            if (columnIndex == 1) {
                //	Nome provincia (codice)
                testo = cursor.getString(1) + " (" + cursor.getString(2) + ")";
                ((TextView) view).setText(testo);
                isBound = true;
            } else if (columnIndex == 2) {
                long dataAggiornamento = cursor.getLong(3);
                if (dataAggiornamento == 0) {
                    //	provincia non aggiornata
                    testo =  adapter.fragment.getString(StringRes.provincia_list_item_date_null);
                } else {
                	//	data aggiornamento provincia
                	java.util.Date date = new java.util.Date(dataAggiornamento);
                	java.text.DateFormat df = DateFormat.getDateFormat(adapter.fragment.getActivity());
                	String d = df.format(date);
                	testo = adapter.fragment.getString(StringRes.provincia_list_item_date_prefix) + " " + d;
               }
                ((TextView) view).setText(testo);
                isBound = true;
            }			
            // Returning false for any other column lets the adapter apply its default binding.
            return isBound;
        }
    }
