/*
 * Declares marker handler types and a provider that returns a TypeHandler for an integer type.
 */
package handler

interface TypeHandlerProvider {
    fun getHandler(type: Int): TypeHandler
}

interface TypeHandler

object DefaultTypeHandler : TypeHandler

class CachedTypeHandler : TypeHandler

interface TaskHandler
