package mvpview

/**
 * Marks the call-screen data source (CallRepository).
 */
interface CountryInfoProvider
