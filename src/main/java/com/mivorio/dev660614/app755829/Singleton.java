/*
 * Class whose one instance is built lazily inside a nested holder class.
 */
package com.mivorio.dev660614.app755829;

public final class Singleton {
	private Singleton(){}
	
	static final class SingletonHolder {
		public static final Singleton instance = new Singleton();
	}
}
