package config

/** Marks a supplier of one remote configuration value; the value comes from its supplier method. */
interface ConfigSupplier
