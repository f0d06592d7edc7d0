/*
 * Binds a list of Language items into RecyclerView rows showing flag, name and a check mark. The
 * check mark appears only on the row whose code equals selectedCode. A tap on any row hands that
 * row's Language to the listener. selectedCode is fixed at construction, so a tap does not move
 * the check mark by itself.
 */
package app.language

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.company.betswall.R

class LanguageAdapter(
    private val context: Context,
    private val languages: List<Language>,
    private val listener: LanguageSelectionListener,
    private val selectedCode: String? // Seçili dil kodunu alıyoruz
) : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val flagView: ImageView = view.findViewById(R.id.languageCountryImage) // Bayrak resmi
        val nameView: TextView = view.findViewById(R.id.languageTextView)      // Dil adı
        val checkView: ImageView = view.findViewById(R.id.checkView)           // Tik simgesi
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_language_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = languages.size

    /**
     * Both visibility branches must be set because a recycled holder keeps the previous row's
     * state. GONE also removes the mark's space, not just hides it.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = languages[position]

        // Bayrak resmini yükle
        holder.flagView.setImageDrawable(
            AppCompatResources.getDrawable(context, item.resourceId)
        )
        holder.nameView.text = item.text

        // Tik simgesini sadece seçili dilde göster
        if (item.code == selectedCode) {
            holder.checkView.visibility = View.VISIBLE
        } else {
            holder.checkView.visibility = View.GONE
        }

        // Tüm satıra tıklanabilirlik ekle
        holder.itemView.setOnClickListener {
            // The lambda captures the bound item rather than the position, so a tap reports the
            // Language this holder was last bound to.
            listener.onLanguageSelected(item)
        }
    }
}
