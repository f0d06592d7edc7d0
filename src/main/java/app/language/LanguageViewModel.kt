package app.language

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LanguageViewModel : ViewModel() {
    val liveData: MutableLiveData<List<Language>> = MutableLiveData()
    private val loader: LanguageRepository = LanguageRepository()

    init {
        loadLanguages()
    }

    fun loadLanguages() {
        // LiveData.value may only be set on the main thread, hence Dispatchers.Main.
        CoroutineScope(Dispatchers.Main).launch {
            liveData.value = loader.loadLanguages()
        }
    }
}
