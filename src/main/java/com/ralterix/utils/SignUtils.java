/*
 * Produces comparable signature fingerprints for a downloaded APK and an installed package. The
 * file is read as a signed JAR and the installed package through PackageManager, and each side
 * reduces its first certificate to an MD5 hex string. Every failure yields null, which means no
 * fingerprint rather than a match.
 */
package com.ralterix.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 签名比对：两边都取签名证书的 MD5（小写十六进制），相同即同一签名
 */
public class SignUtils {

    /**
     * 未安装 APK 的签名，从其 JAR 签名中 AndroidManifest.xml 的证书得到；没有签名或读不了时为 null
     */
    public static String getUnInstalledApkSignature(String apkPath) {
        JarFile jar = null;
        try {
            jar = new JarFile(apkPath);
            JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            if (entry == null) {
                return null;
            }
            // Certificates are known only after the entry has been read to the end.
            InputStream in = jar.getInputStream(entry);
            byte[] buffer = new byte[8192];
            // JarFile(String) opens with verification enabled, and reading an entry to its end is
            // what checks it against the signature and fills in its certificates.
            while (in.read(buffer) != -1) {
                // drain
            }
            in.close();
            Certificate[] certs = entry.getCertificates();
            // Only the first certificate is hashed on each side, so APKs signed with several
            // certificates are compared by their first one.
            return certs == null || certs.length == 0 ? null : Md5Util.md5(certs[0].getEncoded());
        } catch (IOException e) {
            return null;
        } catch (CertificateEncodingException e) {
            return null;
        } catch (SecurityException e) {
            // JarFile throws SecurityException when an entry's digest does not match its
            // signature, so a modified file also gives null.
            return null;
        } finally {
            if (jar != null) {
                try {
                    jar.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 已安装应用的签名；未安装或没有签名时为 null
     */
    public static String getInstalledApkSignature(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            return signatures == null || signatures.length == 0 ? null : Md5Util.md5(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
