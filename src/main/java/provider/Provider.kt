/*
 * An empty marker interface; ProviderEntry pairs one with a Class.
 */
package provider

interface Provider
