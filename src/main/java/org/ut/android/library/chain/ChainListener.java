/*
 * Empty marker type; TaskChain hands itself to each node through it while that node runs.
 */
package org.ut.android.library.chain;

interface ChainListener {
}
