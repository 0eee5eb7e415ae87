/*
 * Static helpers that turn an input stream into a UTF-8 string, format the current time, hash a
 * string to lowercase MD5 hex, and decode standard Base64 text to bytes. Base64 decoding runs
 * through decodeBase64ToBytes, which feeds a private four-character decoder that in turn maps each
 * character through base64Value. Every helper is stateless, so calls need no particular order.
 */
package app.codec;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通用工具
 */
public final class CodecUtils {

    /**
     * Reads in 1024-byte chunks until read returns 0 or -1, then decodes the collected bytes as
     * UTF-8; a null stream yields an empty string. A non-null stream is closed in finally even
     * when reading fails; a close failure is only printed, while a read failure is printed and
     * rethrown.
     */
    public static String readStream( InputStream inStream ) throws IOException {

        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        String rspStr = "";
        Log.e("wsf", ""+(inStream == null));

        try {
            if( inStream != null ) {
                while( ( len = inStream.read( buffer ) ) > 0 ) {
                    outStream.write( buffer, 0, len );
                }
                outStream.flush();
                rspStr = new String( outStream.toString( "UTF-8" ) );
            }
        } catch( IOException e ) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if( inStream != null )
                    inStream.close();
            } catch( IOException e ) {
                e.printStackTrace();
            }
        }
        return rspStr;
    }

    /**
     * Uses the default locale and time zone; a pattern that SimpleDateFormat rejects is printed
     * and an empty string is returned instead.
     */
    public static String formatNow( String fmtStr ) {

        String rspStr = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat( fmtStr );
            rspStr = format.format( new Date( System.currentTimeMillis() ) );
        } catch( Exception e ) {
            e.printStackTrace();
        }
        return rspStr;
    }

    /**
     * Maps one standard Base64 character to its 6-bit value, e.g. 'a' gives 26 and '0' gives 52;
     * '=' counts as 0 so padding adds no bits, and any other character throws IOException.
     */
    private static int base64Value( char ch ) throws IOException {
        if( ch >= 'A' && ch <= 'Z' ) {
            return ch - 'A';
        }
        if( ch >= 'a' && ch <= 'z' ) {
            return ch - 'a' + 26;
        }
        if( ch >= '0' && ch <= '9' ) {
            return ch - '0' + 26 + 26;
        }
        switch( ch ) {
            case '+':
                return 62;
            case '/':
                return 63;
            case '=':
                return 0;
            default:
                throw new IOException( "unexpected code: " + ch );
        }
    }

    /**
     * Returns 32 lowercase hex digits, two per digest byte, padding a single-digit byte such as
     * 0x0a to "0a"; null input, or a missing algorithm or charset, gives an empty string.
     */
    public static String md5( String str ) {
        StringBuilder strBuilder = new StringBuilder();

        if( str != null ) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance( "MD5" );
                messageDigest.reset();
                messageDigest.update( str.getBytes( "UTF-8" ) );
                byte[] rspBytes = messageDigest.digest();
                int tmpLen = rspBytes.length;
                for( int i = 0; i < tmpLen; i++ ) {
                    String tmpStr = Integer.toHexString( rspBytes[i] & 0xFF );

                    if( tmpStr.length() == 1 )
                        strBuilder.append( "0" ).append( Integer.toHexString( rspBytes[i] & 0xFF ) );
                    else
                        strBuilder.append( Integer.toHexString( rspBytes[i] & 0xFF ) );
                }
            } catch( NoSuchAlgorithmException e ) {
                e.printStackTrace();
            } catch( UnsupportedEncodingException e ) {
                e.printStackTrace();
            }
        }

        return strBuilder.toString();
    }

    /**
     * Skips characters at or below space only before each four-character group, packs the group
     * into a 24-bit value and writes up to three bytes. Example "TWE=": values 19, 22, 4 and 0
     * give bytes 77 and 97, then the '=' in the fourth slot stops decoding. A trailing group
     * shorter than four characters makes charAt throw StringIndexOutOfBoundsException.
     */
    private static void decodeBase64( String str, OutputStream out ) throws IOException {
        int tmpLen = str.length();
        int ptr = 0;

        while( true ) {
            while( ptr < tmpLen && str.charAt( ptr ) <= ' ' ) {
                ptr++;
            }

            if( ptr == tmpLen ) {
                return;
            }

            int acc = ( base64Value( str.charAt( ptr ) ) << 18 ) + ( base64Value( str.charAt( ptr + 1 ) ) << 12 )
                    + ( base64Value( str.charAt( ptr + 2 ) ) << 6 ) + base64Value( str.charAt( ptr + 3 ) );

            out.write( ( acc >> 16 ) & 0xff );
            if( str.charAt( ptr + 2 ) == '=' ) {
                break;
            }
            out.write( ( acc >> 8 ) & 0xff );
            if( str.charAt( ptr + 3 ) == '=' ) {
                break;
            }
            out.write( acc & 0xff );
            ptr += 4;
        }
    }

    /**
     * Collects the decoder's output in memory; an IOException from a bad character propagates
     * before anything is returned.
     */
    public static byte[] decodeBase64ToBytes( String str ) throws IOException {

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        decodeBase64( str, out );
        byte[] ret = out.toByteArray();
        out.close();
        return ret;
    }

}
