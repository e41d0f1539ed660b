package mvpview

/**
 * Marks the rates data source (CountryRatesModel).
 */
interface CountrySource
