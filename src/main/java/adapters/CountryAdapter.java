/*
 * Fills a RecyclerView with League rows, each showing a display name and a round flag image.
 * onCreateViewHolder inflates a row and makes the adapter its click listener. bindItem stores the
 * row's League as the view tag, so onClick can hand that League to the OnCountryClickListener. The
 * name comes from TURKISH_NAMES when the device language is Turkish and the name is a key;
 * otherwise it comes from a string-resource prefix or is the raw name. The flag is a drawable
 * found by name from the country code and loaded through Picasso.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.customcomponent.RobotoMediumTextView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.company.betswall.R;

import app.ads.StringUtils;
import app.ads.CircleTransformation;

import models.League;

/**
 * Adapter yaptıgımız sınıfları recycle viewlere tanımlamak için kullandıgımız adapter.
 */
public class CountryAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Maps English league or country names to the Turkish text shown when the device language is
     * "tr". Lookups are exact and case-sensitive. The map is filled once when the class loads and
     * is shared by every adapter instance.
     */
    public static final HashMap<String, String> TURKISH_NAMES;

    static {
        // Where a key is put more than once, the later put replaces the earlier value; for example
        // "Nicaragua" ends up mapped to "Nikaragua".
        TURKISH_NAMES = new HashMap<>();
        TURKISH_NAMES.put( "Turkey", "Türkiye" );
        TURKISH_NAMES.put( "Brazil", "Brezilya" );
        TURKISH_NAMES.put( "Spain", "İspanya" );
        TURKISH_NAMES.put( "Greece", "Yunanistan" );
        TURKISH_NAMES.put( "Japan", "Japonya" );
        TURKISH_NAMES.put( "Argentina", "Arjantin" );
        TURKISH_NAMES.put( "Britain", "Britanya" );
        TURKISH_NAMES.put( "Pakistan", "Pakistan" );
        TURKISH_NAMES.put( "Germany", "Almanya" );
        TURKISH_NAMES.put( "Italy", "İtalya" );
        TURKISH_NAMES.put( "Portugal", "Portekiz" );
        TURKISH_NAMES.put( "Egypt", "Mısır" );
        TURKISH_NAMES.put( "Persia", "İran" );
        TURKISH_NAMES.put( "Estonia", "Estonya" );
        TURKISH_NAMES.put( "South Africa", "Güney Afrika" );
        TURKISH_NAMES.put( "Netherland", "Hollanda" );
        TURKISH_NAMES.put( "England", "İngiltere" );
        TURKISH_NAMES.put( "Canada", "Kanada" );
        TURKISH_NAMES.put( "USA", "ABD" );
        TURKISH_NAMES.put( "Iraq", "Irak" );
        TURKISH_NAMES.put( "Jamaice", "Jameika" );
        TURKISH_NAMES.put( "Syria", "Suriye" );
        TURKISH_NAMES.put( "Mexico", "Meksika" );
        TURKISH_NAMES.put( "Poland", "Polonya" );
        TURKISH_NAMES.put( "Hungary", "Macaristan" );
        TURKISH_NAMES.put( "Cuba", "Küba" );
        TURKISH_NAMES.put( "Norway", "Norveç" );
        TURKISH_NAMES.put( "Russia", "Rusya" );
        TURKISH_NAMES.put( "France", "Fransa" );
        TURKISH_NAMES.put( "Sweden", "İsveç" );
        TURKISH_NAMES.put( "Scotland", "İskoçya" );
        TURKISH_NAMES.put( "Lethonia", "Letonya" );
        TURKISH_NAMES.put( "Romania", "Romanya" );
        TURKISH_NAMES.put( "Bulgaria", "Bulgarisan" );
        TURKISH_NAMES.put( "Finland", "Finlandiya" );
        TURKISH_NAMES.put( "Denmark", "Danimarka" );
        TURKISH_NAMES.put( "Algeria", "Cezayir" );
        TURKISH_NAMES.put( "Morocco", "Fas" );
        TURKISH_NAMES.put( "Israel", "İsrail" );
        TURKISH_NAMES.put( "Kawait", "Kuveyt" );
        TURKISH_NAMES.put( "Nicaragua", "Nikargua" );
        TURKISH_NAMES.put( "Jordan", "Ürdün" );
        TURKISH_NAMES.put( "Thailand", "Tayland" );
        TURKISH_NAMES.put( "India", "Hindistan" );
        TURKISH_NAMES.put( "Faroe Islands", "Faroe Adaları" );
        TURKISH_NAMES.put( "Armenia", "Ermenistan" );
        TURKISH_NAMES.put( "Serbia", "Sırbistan" );
        TURKISH_NAMES.put( "Northern Ireland", "Kuzey İrlanda" );
        TURKISH_NAMES.put( "Georgia", "Gürcistan" );
        TURKISH_NAMES.put( "Gibraltar", "Cebelitarık" );
        TURKISH_NAMES.put( "Albania", "Arnavutluk" );
        TURKISH_NAMES.put( "Republic of Ireland", "İrlanda Cumhuriyeti" );
        TURKISH_NAMES.put( "Australia", "Avustralya" );
        TURKISH_NAMES.put( "Austria", "Avusturya" );
        TURKISH_NAMES.put( "Azerbaidjan", "Azerbaycan" );
        TURKISH_NAMES.put( "Bahrain", "Bahreyn" );
        TURKISH_NAMES.put( "Bangladesh", "Bangladeş" );
        TURKISH_NAMES.put( "Barbados", "Barbados" );
        TURKISH_NAMES.put( "Belarus", "Belarus" );
        TURKISH_NAMES.put( "Belgium", "Belçika" );
        TURKISH_NAMES.put( "Belize", "Belize" );
        TURKISH_NAMES.put( "Bermuda", "Bermuda" );
        TURKISH_NAMES.put( "Bhutan", "Bhutan" );
        TURKISH_NAMES.put( "Bolivia", "Bolivya" );
        TURKISH_NAMES.put( "Bosnia", "Bosna" );
        TURKISH_NAMES.put( "Botswana", "Botswana" );
        TURKISH_NAMES.put( "Cambodia", "Kamboçya" );
        TURKISH_NAMES.put( "Cameroon", "Kamerun" );
        TURKISH_NAMES.put( "Canada", "Kanada" );
        TURKISH_NAMES.put( "Chile", "Şili" );
        TURKISH_NAMES.put( "China", "Çin" );
        TURKISH_NAMES.put( "Chinese taipei", "Çin Taipei" );
        TURKISH_NAMES.put( "Colombia", "Kolombiya" );
        TURKISH_NAMES.put( "Costa rica", "Kosta rika" );
        TURKISH_NAMES.put( "Croatia", "Hırvatistan" );
        TURKISH_NAMES.put( "Cyprus", "Kıbırs" );
        TURKISH_NAMES.put( "Czechia", "Çek Cumhuriyeti" );
        TURKISH_NAMES.put( "Ecuador", "Ekvator" );
        TURKISH_NAMES.put( "El salvador", "El salvador" );
        TURKISH_NAMES.put( "Estonia", "Estonya" );
        TURKISH_NAMES.put( "Eurocups", "Avrupa Kupaları" );
        TURKISH_NAMES.put( "Fiji", "Fiji" );
        TURKISH_NAMES.put( "Friendly", "Dostluk Maçları" );
        TURKISH_NAMES.put( "Ghana", "Gana" );
        TURKISH_NAMES.put( "Holland", "Hollanda" );
        TURKISH_NAMES.put( "Hungary", "Macaristan" );
        TURKISH_NAMES.put( "Iceland", "İzlanda" );
        TURKISH_NAMES.put( "Iran", "İran" );
        TURKISH_NAMES.put( "Iraq", "Irak" );
        TURKISH_NAMES.put( "Ireland", "İrlanda" );
        TURKISH_NAMES.put( "Jordan", "Ürdün" );
        TURKISH_NAMES.put( "Korea", "Kore" );
        TURKISH_NAMES.put( "Kuwait", "Kuveyt" );
        TURKISH_NAMES.put( "Latvia", "Letonya" );
        TURKISH_NAMES.put( "Lebanon", "Lübnan" );
        TURKISH_NAMES.put( "Lithuania", "Litvanya" );
        TURKISH_NAMES.put( "Luxembourg", "Lüxemburg" );
        TURKISH_NAMES.put( "Macedonia", "Makedonya" );
        TURKISH_NAMES.put( "Malaysia", "Malezya" );
        TURKISH_NAMES.put( "Moldova", "Moldova" );
        TURKISH_NAMES.put( "Montenegro", "Karadağ" );
        TURKISH_NAMES.put( "Morocco", "Fas" );
        TURKISH_NAMES.put( "New zealand", "Yeni Zeladan" );
        TURKISH_NAMES.put( "Nicaragua", "Nikaragua" );
        TURKISH_NAMES.put( "Nigeria", "Nijerya" );
        TURKISH_NAMES.put( "Qatar", "Katar" );
        TURKISH_NAMES.put( "Saudi arabia", "Suudi Arabistan" );
        TURKISH_NAMES.put( "Singapore", "Singapur" );
        TURKISH_NAMES.put( "Slovakia", "Slovakya" );
        TURKISH_NAMES.put( "Slovenia", "Slovenya" );
        TURKISH_NAMES.put( "Southamerica", "Güney Amerika" );
        TURKISH_NAMES.put( "Surinam", "Surinam" );
        TURKISH_NAMES.put( "Syria", "Suriye" );
        TURKISH_NAMES.put( "Thailand", "Tayland" );
        TURKISH_NAMES.put( "Tunisia", "Tunus" );
        TURKISH_NAMES.put( "Uae", "Uae" );
        TURKISH_NAMES.put( "Wales", "Galler" );
        TURKISH_NAMES.put( "Worldcup", "Dünya Kupası" );
    }

    public final Context context;
    /**
     * A raw list whose elements are cast to League in bindItem and in onClick, so it must hold
     * only League objects. Its size is the row count.
     */
    public final List items;
    /**
     * Receives the League of a tapped row through onClick.
     */
    public final OnCountryClickListener listener;

    public CountryAdapter(Context context, List items, OnCountryClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from( parent.getContext() );
        View view = inflater.inflate( R.layout.layout_standings_item, parent, false );
        // One listener, the adapter itself, serves every row. It tells rows apart by the tag that
        // bindItem puts on the view, so no per-row listener is created on rebind.
        view.setOnClickListener( this );
        return new CountryViewHolder( view );
    }

    public void bindItem(CountryViewHolder holder, int pos) {
        League item = (League) items.get( pos );
        // The tag must be set on every bind, because a recycled view would otherwise report the
        // League of the row it showed before.
        holder.itemView.setTag( item );
        // Both conditions are needed, because on a Turkish device a name missing from the map
        // still goes through the resource path below. For example, "Turkey" shows "Türkiye" when
        // the language is "tr". Elsewhere it has no colon, so the fallback shows "Turkey".
        if (Locale.getDefault().getLanguage().equals( "tr" ) && TURKISH_NAMES.containsKey( item.getName() ))
            holder.nameView.setText( TURKISH_NAMES.get( item.getName() ) );
        else {
            String ln;
            try {
                // Names of the form "key:rest" get a translated prefix. The part before the first
                // colon is turned into a string resource id through StringUtils, and ":" plus the
                // second part is appended. Text after a second colon is dropped. A name without a
                // colon fails at temp[1] and falls back to the raw name, as does an unknown
                // resource or a null name.
                String temp[] = item.getName().split( ":" );
                ln = context.getString( StringUtils.getIntFieldValue( StringUtils.removeWhitespace( temp[0] ) ) ) + ":" + temp[1];
            } catch (Exception e) {
                ln = item.getName();
            }
            holder.nameView.setText( ln );
        }

        try {
            // The country code is turned into a drawable name and resolved with getIdentifier in
            // this app's package. A name with no matching drawable yields id 0.
            String filename = SearchAdapter2.toResourceName(item.getCountryCode());
            // The image is scaled to 48 density-independent pixels square (for example 96 by 96
            // pixels at density 2.0), centre-cropped to fill the square, then cut to a circle.
            Picasso.get()
                    .load( context.getResources().getIdentifier(filename, "drawable", context.getPackageName() ) )
                    .resize( (int) (48 * BetsWallApplication.displayMetrics.density), (int) (48 * BetsWallApplication.displayMetrics.density) )
                    .centerCrop()
                    .transform( new CircleTransformation() )
                    .into( holder.flagView );

        } catch (Exception e) {
            // Any failure while building the request is printed and ignored, so a missing flag
            // leaves the image view untouched by this call and does not stop the row from binding.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One row per element of items.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Every holder comes from onCreateViewHolder, so the cast to CountryViewHolder holds.
        bindItem( (CountryViewHolder) holder, pos );
    }

    @Override
    public void onClick(View v) {
        // The tag was set to the row's League in bindItem.
        listener.onItemClick( (League) v.getTag() );
    }

    /**
     * Implemented by the adapter's owner to react to a tapped League.
     */
    public interface OnCountryClickListener {
        void onItemClick(League country);
    }

    /**
     * Listede yer alacak ogelerin id'leri ve degiskenleri atanıyor.
     */

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public ImageView flagView;
        public RobotoMediumTextView nameView;

        /**
         * Looks up the flag and name views once per inflated row so bindItem can reuse them on
         * every rebind.
         */
        public CountryViewHolder(View itemView) {
            super( itemView );
            flagView = (ImageView) itemView.findViewById( R.id.layout_standings_item_image );
            nameView = (RobotoMediumTextView) itemView.findViewById( R.id.layout_standings_item_name );
        }
    }
}
