/*
 * Same contract as ClassNamesProvider under another type; it adds no methods.
 */
package com.mivorio.dev660614.app755829;

public interface ExtendedClassNamesProvider extends ClassNamesProvider {

}
