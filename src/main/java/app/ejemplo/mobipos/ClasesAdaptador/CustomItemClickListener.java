/*
 * Callback that the list adapters call when a row is tapped, passing the tapped view and the
 * holder's position at the time of the click.
 */
package app.ejemplo.mobipos.ClasesAdaptador;

import android.view.View;

public interface CustomItemClickListener
{
    public void onItemClick(View v, int position);
}
