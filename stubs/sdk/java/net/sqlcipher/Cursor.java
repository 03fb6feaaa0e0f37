// Stand-in for SQLCipher's net.sqlcipher.Cursor (its native library does not load on this host):
// the members greenDAO 3.2.2 uses, over Android's SQLite. It does not encrypt.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
