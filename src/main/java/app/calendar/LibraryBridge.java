/*
 * Adapts a shared Library to the JSLibrary type, forwarding each execute call to it and reporting
 * a namespace string built by StringDecoder.
 */
package app.calendar;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;

public class LibraryBridge extends JSLibrary {


    private static Library library_;

    public LibraryBridge() {

        // The library is static, so only the first construction that finds it null calls
        // LibraryFactory.create, and later instances share that one.
        if(library_ != null)
            return ;

        library_ = LibraryFactory.create();

    }

    public String getNameSpace() {
        // decoded on every call from its own key set
        return StringDecoder.decode("", new char[] {
                (char)(KeyThree.value() ^ 0xcfc29ddb),
                (char)(KeyThree.value() ^ 0xcfc29d51),
                (char)(KeyFour.value() ^ 0x3d043adb)});
    }

    public final Object[] execute(String argIdentifier, Object[] args) {
        // Interning hands the library the canonical String instance, and a null identifier throws
        // NullPointerException here.
        argIdentifier = argIdentifier.intern();
        return library_.execute(argIdentifier,args);
    }

    public static final String nameSpace; static {
        // obfuscated string, decoded once at class load
        char[] c = {
                (char)(KeyOne.value() ^ 0xed8ceed8),
                (char)(KeyTwo.value() ^ 0x15966c4f),
                (char)(KeyTwo.value() ^ 0x15966c64)}
        ;
        nameSpace = StringDecoder.decode("", c);
    }
}
