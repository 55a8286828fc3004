package ru.dalnezo.helpme2.domain.datasource.local

/**
 * Holds worker's profile info from their user profile and
 * their last visited screen
 */
interface IWorkerDataHolder {

    /**
     * The types are nullable, but WorkerDataHolder returns an empty string, zero or a flag for
     * several unset keys.
     */
    var mainPhone: String?

    var jobTypes: String?

    var name: String?

    var additionalPhone: String?

    var rating: Long?

    var photo: String?

    var lat: String?

    var lon: String?

    var isProfileFilled: Boolean?

    var lastScreen: String?

    var isProfileEnabled: Boolean?
}
