/*
 * Runs the upgrade flow from the settings version row. The first test signs a small APK-like jar
 * with a fresh certificate and gives the installed package the same signature. It serves the jar
 * from its own MockWebServer, accepts the found-version dialog, and expects an install intent for
 * the downloaded file through the app's file provider. The second test answers with a minCode
 * above the installed version, declines the update, and expects a toast and then the process
 * killed about a second later. Each test starts after a reset and a same-day check record, and
 * tearDown drops the upgrade singletons.
 */
package com.tortatix.esports.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import com.brimemex.upgrade.UpgradeDialogActivity;
import com.brimemex.upgrade.UpgradeManager;
import com.ralterix.UpgradeHelper;
import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;

import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.security.auth.x500.X500Principal;

import jdk.security.jarsigner.JarSigner;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class UpgradeTest {

    /** Serves the new APK's bytes (TestServer answers text only). */
    private final MockWebServer apkServer = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        CenterScreens.upgradeCheckedToday();
        apkServer.start();
    }

    @After
    public void tearDown() throws Exception {
        apkServer.shutdown();
        // The upgrade singletons keep the application of the test that made them; the next test's
        // application makes its own.
        Screens.forgetInstances(UpgradeManager.class, UpgradeHelper.class);
    }

    @Test
    public void updatingDownloadsTheNewApkAndAsksTheSystemToInstallIt() throws Exception {
        // The installed app and the new APK are signed with the same certificate.
        KeyPair key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X509Certificate cert = certificate(key);
        // Robolectric's mutable package info for the app lets the test set the installed
        // signatures to the new certificate.
        PackageInfo installed = shadowOf(Screens.app().getPackageManager())
                .getInternalMutablePackageInfo(Screens.app().getPackageName());
        installed.signatures = new Signature[]{new Signature(cert.getEncoded())};
        // The headers are held back 300 ms, so the download is still running when the progress
        // dialog is checked below.
        apkServer.enqueue(new MockResponse().setBody(new Buffer().write(signedApk(key, cert)))
                .setHeadersDelay(300, TimeUnit.MILLISECONDS));
        TestServer.answer("check_upgrade", CenterScreens.upgradeAnswer("Faster", apkServer.url("/esports-2.0.apk").toString(), ""));

        Activity settings = CenterScreens.fromCenter(R.id.setting_rl);
        settings.findViewById(R.id.versionLayout).performClick();
        // The upgrade dialog lives in its own activity started from the application context, so
        // the next start is taken from the app.
        Screens.<UpgradeDialogActivity>next(Screens.app());
        AlertDialog found = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.shows(found.getWindow().getDecorView(), "发现新版本"));
        // The positive button starts the download, and idling the looper lets the progress dialog
        // appear.
        found.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "正在下载2.0版本…"));

        // The install request is also started from the application context once the download ends.
        Intent install = Screens.nextStarted(Screens.app());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        // The APK is handed over as a content URI from the app's file provider, in a file named
        // after the package and the new version.
        assertEquals("content://com.tortatix.esports.fileprovider", uri.getScheme() + "://" + uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith("/com.tortatix.esports_2.0.apk"));
        // The download went to the path given in the upgrade answer.
        assertEquals("/esports-2.0.apk", apkServer.takeRequest().getPath());
    }

    @Test
    public void decliningAForcedUpgradeEndsTheApp() throws Exception {
        // The installed version code (1) is below the answer's minCode, which forces the update.
        TestServer.answer("check_upgrade", CenterScreens.upgradeAnswer("", "", "{\\\"minCode\\\":2}"));

        Activity settings = CenterScreens.fromCenter(R.id.setting_rl);
        settings.findViewById(R.id.versionLayout).performClick();
        Screens.<UpgradeDialogActivity>next(Screens.app());
        AlertDialog found = (AlertDialog) ShadowDialog.getLatestDialog();
        // The forced-update dialog includes the upgrade_invalided text.
        assertTrue(Screens.text(found.getWindow().getDecorView()).contains(Screens.app().getString(R.string.upgrade_invalided)));
        found.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Screens.app().getString(R.string.use_only_upgrade), ShadowToast.getTextOfLatestToast());
        // The kill is not immediate: it is still pending right after the toast and has happened
        // once the looper runs one more second.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Builds a self-signed certificate with issuer and subject both CN=esports, valid from one day
     * (86400000 ms) before now until one day after, and signed with SHA256withRSA by the same key.
     */
    private static X509Certificate certificate(KeyPair key) throws Exception {
        X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
        generator.setSerialNumber(BigInteger.ONE);
        generator.setIssuerDN(new X500Principal("CN=esports"));
        generator.setSubjectDN(new X500Principal("CN=esports"));
        generator.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
        generator.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
        generator.setPublicKey(key.getPublic());
        generator.setSignatureAlgorithm("SHA256withRSA");
        return generator.generate(key.getPrivate());
    }

    /** An APK-like JAR holding an AndroidManifest.xml, signed with the key. */
    private static byte[] signedApk(KeyPair key, X509Certificate cert) throws Exception {
        // An unsigned zip with a single manifest entry is written to a temporary file first,
        // because JarSigner signs an existing ZipFile into a new stream.
        File unsigned = File.createTempFile("new", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(unsigned.toPath()))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest package=\"com.tortatix.esports\"/>".getBytes("UTF-8"));
        }
        ByteArrayOutputStream signed = new ByteArrayOutputStream();
        try (ZipFile zip = new ZipFile(unsigned)) {
            // The certificate path holds only the self-signed certificate, and the signed jar is
            // written to memory and returned as bytes.
            new JarSigner.Builder(key.getPrivate(), CertificateFactory.getInstance("X.509")
                    .generateCertPath(Collections.singletonList(cert))).build().sign(zip, signed);
        }
        return signed.toByteArray();
    }
}
