/*
 * Loads the language list once when created and publishes it through liveData. Work runs in a
 * private Main-dispatcher scope with a SupervisorJob. onCleared cancels that scope so an
 * unfinished load cannot post after the ViewModel is gone.
 */
package app.language

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class LanguageViewModel : ViewModel() {
    val liveData: MutableLiveData<List<Language>> = MutableLiveData()
    private val loader: LanguageRepository = LanguageRepository()
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    init {
        loadLanguages()
    }

    fun loadLanguages() {
        scope.launch {
            // Setting value directly is allowed because this coroutine resumes on Main; the
            // repository switches to IO itself.
            liveData.value = loader.loadLanguages()
        }
    }

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }
}
