/*
 * Package-private empty marker interface that VI extends.
 */
package com.syvotix.apps.base.mvp;

interface V {
}
