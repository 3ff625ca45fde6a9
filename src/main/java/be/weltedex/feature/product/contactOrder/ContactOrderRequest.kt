package be.weltedex.feature.product.contactOrder

import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.request.ContactRQ

/**
 * Sends the contact form to the view model's restaurant: loading while it runs, then success or
 * the server's message.
 */
internal suspend fun createContactOrderRequest(
    firstName: String,
    lastName: String,
    email: String,
    companyName: String,
    phoneNumber: String,
    city: String,
    note: String,
    vm: ContactOrderVM
) {
    // ContactRQ takes the phone before the company, the reverse of this function's parameter
    // order.
    val body = ContactRQ(firstName, lastName, email, phoneNumber, companyName, city, note)
    vm.repository.createContact(vm.restaurantId, body).collect {
        when (it) {
            // Loading is what the fragment checks to ignore another tap on send.
            Resource.Loading -> vm.loading.value = true
            is Resource.Success -> {
                vm.loading.value = false
                vm.createContactSuccess.value = true
            }

            is Resource.Error -> {
                // Loading ends on both outcomes, so send works again.
                vm.loading.value = false
                vm.message.value = it.message
            }
        }
    }
}
