/*
 * Holds the state for a contact-order form. A call with the form fields does nothing until
 * restaurantId is set. Otherwise it launches a coroutine that hands the fields and this view model
 * to createContactOrderRequest, which gives that call access to the public loading,
 * createContactSuccess and message fields.
 */
package be.weltedex.feature.product.contactOrder

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.weltedex.coreSDK.utils.liveData.SingleLiveEvent
import be.weltedex.data.source.repository.Repository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ContactOrderVM @Inject constructor(val repository: Repository) : ViewModel() {

    /**
     * Must be set before createContactOrder, which otherwise returns without sending anything.
     */
    var restaurantId: Long? = null

     val loading: SingleLiveEvent<Boolean> = SingleLiveEvent()
     val createContactSuccess: SingleLiveEvent<Boolean> = SingleLiveEvent()
     val message: MutableLiveData<String> = MutableLiveData()

    fun createContactOrder(
        firstName: String,
        lastName: String,
        email: String,
        phoneNumber: String,
        companyName: String,
        city: String,
        note: String
    ) {
        restaurantId ?: return
        // The coroutine is tied to viewModelScope, so it is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            createContactOrderRequest(
                firstName,
                lastName,
                email,
                companyName,
                phoneNumber,
                city,
                note,
                this@ContactOrderVM
            )
        }
    }
}
