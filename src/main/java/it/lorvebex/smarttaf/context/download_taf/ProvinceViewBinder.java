/*
 * Formats the two text views of each row in the download list. The first shows the name with the
 * code in brackets; the second shows either a not-downloaded label or a prefix followed by the
 * localized update date. Columns are read by index, so the binder depends on the loader's
 * projection order _id, NOME, CODICE, DATA_AGGIORNAMENTO.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

import it.lorvebex.smarttaf.StringRes;

import android.support.v4.widget.SimpleCursorAdapter;

class ProvinceViewBinder implements SimpleCursorAdapter.ViewBinder {
        
        final ProvinceCursorAdapter adapter;
        
        ProvinceViewBinder(ProvinceCursorAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
            boolean isBound = false;
            String text = "";
            
            if (columnIndex == 1) {
                text = cursor.getString(1) + " (" + cursor.getString(2) + ")";                
                ((TextView) view).setText(text);
                isBound = true;
            } else if (columnIndex == 2) {
                // A stored zero selects the not-downloaded string; any other value is taken as
                // milliseconds since the epoch.
                long dataAggiornamento = cursor.getLong(3);
                if (dataAggiornamento == 0) {
                    //	provincia non aggiornata
                    text =  adapter.fragment.getString(StringRes.provincia_list_item_date_null);
                } else {
                    //	data aggiornamento provincia
                    Date date = new Date(dataAggiornamento);
                    java.text.DateFormat df = DateFormat.getDateFormat(adapter.fragment.getActivity());
                    String d = df.format(date);
                    text = adapter.fragment.getString(StringRes.provincia_list_item_date_prefix) + d;
                }
                ((TextView) view).setText(text);
                isBound = true;
            }			
            // Returning false for any other column leaves it to the adapter's default binding.
            return isBound;
        }

    }
