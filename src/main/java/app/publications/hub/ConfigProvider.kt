/*
 * Supplier that returns the running app instance's newspaper DAO as an untyped value.
 */
package app.publications.hub

import app.DraviNoApp

object ConfigProvider: (()-> Any?){
	override fun invoke(): Any? {
		return DraviNoApp.getExistingInstance().newspaperDao
	}
}
