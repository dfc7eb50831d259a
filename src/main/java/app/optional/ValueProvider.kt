/*
 * Extends the javax.inject Provider of T under its own name, adding no members.
 */
package app.optional

import javax.inject.Provider

interface ValueProvider<T> : Provider<T>
