/*
 * Keeps one process-wide Volley RequestQueue and ImageLoader, created on the first getInstance
 * call. The queue pairs a small disk cache under the app cache directory with a BasicNetwork over
 * AppHttpStack. AppHttpStack's TLS connections use a socket factory built from CustomTrustManager.
 * The ImageLoader shares that queue and keeps decoded bitmaps in a BitmapLruCache sized from the
 * screen. Construction order matters, because the queue is built before the ImageLoader that needs
 * it.
 */
package com.ixsanor.fpl.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class VolleySingleton {
    /**
     * Set once by getInstance and never reset in this class.
     */
    private static VolleySingleton instance;
    /**
     * Holds the Context from the first getInstance call, and later calls' contexts are ignored;
     * here it is used only for the cache directory and for sizing the bitmap cache.
     */
    private final Context context;
    /**
     * Built lazily by getRequestQueue; the constructor triggers that build, so the field is
     * non-null once an instance exists.
     */
    private RequestQueue requestQueue;
    /**
     * Loads images through requestQueue and caches the bitmaps in imageCache.
     */
    private final ImageLoader imageLoader;
    /**
     * Created lazily by getImageCache on the first call, which comes from the constructor.
     */
    private BitmapLruCache imageCache;

    private VolleySingleton(Context context) {
        this.context = context;
        // Must run before the ImageLoader line, which needs a queue to load through.
        requestQueue = getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, getImageCache());
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances; every later call
     * returns the existing instance whatever Context is passed.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }


    private BitmapLruCache getImageCache() {
        // Only the constructor calls this, so the lazy check runs once per instance.
        if (imageCache == null) {
            imageCache = new BitmapLruCache(context);
        }
        return imageCache;
    }

    /**
     * Builds the TLS socket factory handed to AppHttpStack. Which servers are accepted is
     * decided by CustomTrustManager using the listed strings.
     */
    private SSLSocketFactory createSslSocketFactory() {
        // Each string goes to CustomTrustManager unchanged; SSLContext.init takes an array, hence
        // the one-element array.
        TrustManager[] trustManagers = {new CustomTrustManager("30820122300d06092a864886f70d01010105000382010f003082010a0282010100d92d4e27a17b2898f6dad3378037c8e98744bbac0d04b76d2c0ea035999c987a59435280760d477f53801c524b5ee8acf969036fc0064c77501b38daaeaa7ca79cf5ea53dcaff259b2aae6278470e28c1bf83ad3666b9f2266e3f2720bc8dce4612dbc8a14e26b17ba00eef7b19a08d27a521138ce5d4037bb0b2592bba133cde4b0ccfceddf7511337952005feb8c4af674ae30d64eb8d1cd949aa98bac024328a568383e56af6607aed611b987e366754f402444301094632061f53b68ad7617f526d4b97d61bac5f367c8fa7fc6a81d7b22485b7f144789d6e86be0c1d074257fd6764873e6e134f3a5686a6de8239d9f5f1502a04e1728d2e40e7e82e18b0203010001"
            ,"30820122300d06092a864886f70d01010105000382010f003082010a0282010100b20193c917bdfab3d8ab98bb7f9f0d83b3b4c586bb20e6019f79e1ae9fe5f5b6663c14b7106a84af1316b8cdd87ce850bafe26846699a6d4066264ee79efe157b13ebb0568561f8bd38770dfa2118a1a78d50e16d8a8a0fc546ba24635763028ed3ca9eaedc89461c789760be478c60e2dc19e6f53f354c95e4d81b28c61c6a34991e1ca43a64da9bcf08241883c5dd94805da539666e8282168d9069e8c11113c1ebae17b1304ce3546aadf2b2a76571f69d59dcf983d981188606efe06f4918dd699af0763f8a86228825075ffdb11f8fd228bda5e938dfffe15d0cb6a0d0db0f66d3fccd02f7178552696a1d263f5face3f371923f6386e86de4fdbf7d8750203010001"
            ,"30820122300d06092a864886f70d01010105000382010f003082010a0282010100d11432b4cf776940e709b531c45c475d0b341201018df566b5f017aac07aeb98b28eb3ad8b81eb50b9ee4208d834766e774d776e87349728dd6d04378677f1fc21c0f89cd6c4a1c0b074f211ab0f54a9744a73a5d5cb33a72761a54b88e50a75cd746d7ddaedfdc8b2424f78de8445e8f4a09d5bc5ae3bf3228ced5d4a78cdf81c097a559053c797e390910220a0b4381fba23b2a46d03a61e47145bd924fb4977cab819f058dbbd21c19262153b671f30f341518f74adcc0e266f8027ebd37da2295449b8371a4eb0ff432301c10d24f5d4f342fc6d2f5013333d6ced2d1a19814d073662d03bb63a8718e3797517dede80e5e96c6e094f15030cc816f6b1910203010001"
            ,"30820122300d06092a864886f70d01010105000382010f003082010a02820101008c8d9fd97cad573b4fe6107d161acf3ff21ad545c8264500923145427dbad7d065de5fdcbb8d0248a299d7b8836afedf2120de774f3261d49cb3fb159d6cd3c66c2a33ad72bd2aacc24f5412aa4a751664af682acbd5b88df851c0707bd036623a0b0bec351269f364bef5f68e56012872623770220c7e9cee1f307eae90bcf30ac58d764a41db552a649a110d086ec77d2dd2ec1fffb895b5315fe1babaa4fc3759706019116264567f36960defaec6a616d765d02e12e297eddfddc79b0366001f308b5b60a36e698cb0cd10bf80a9ba1e7fa0ecab8d3f60351fb97237688fa079c64933b65b5b3f7295ec48a8e04f7ab1c46d208d265d7bb1302f7c08c0f50203010001"
            ,"30820122300d06092a864886f70d01010105000382010f003082010a028201010095b9f8ab4c75c89dcd8996c43ff8b5455942ac2a923209bea28512d32698ec17214f73a8c8da8c5413b4481c8832379b7bbdfbc99993b2830107c98415e4091b29a810ee3300e1b16e4161fdf15c07a9206a1698666e08fa819ef7d7a31af67d9e1107dac34a0b2f85f477ab85cc1b97fc1d40b95fd477ca11eeb1fd88514ba235ac7b1177e14ab92e372968e430b1d07d5363498dc32503d21b7af4b91cb6d79f2a08612f949f67bc56617667dc23f93d735754d043534f7c5343dc60d95ec691e287e1638a79e69050b21c409d96e0787ee82368c3055857a55bc6a4d50c3e92fbd8aeb30a7f263fbd0d1a2729d5e9c27b6b52f11538215be53bad366e96710203010001"
            ,"30820122300d06092a864886f70d01010105000382010f003082010a0282010100be76aa82062cd7e997ebfbd8cbfd980d32381018a78ee44a6f03d28571093e83ef83c000c1ad22abf651740232473c100e95b456d2fec865cd4870fa1ea0a91d5acd5c68a02d1e5b34a4eb49723b73245d58d474bd0fff23237e377135f6518335747d5b9ac7598e961e8260ca486d1203f79755ae2f0b9ae90bd586bd823db1ee0c96418e03d53ec9b39da502768140092ac25ba974372351e5a62fff0fc903257c9d175a84388cac87de9e8b3403a3dd6db3b966f79c7690bd5004e5505037a7d1c8ef775e96c0eb8360a499d76add42a3033ef8ee312fb8109bf8fc71ae323cadf2666f65883a6d8aaf3b4d1e54c12998a08f7efd18bb4ad669ccbf451f3f0203010001"
            ,"30820122300d06092a864886f70d01010105000382010f003082010a0282010100dc5fbb4c6f4ff6a3b00c9f0be8b921dafed0d263960da849833aaa490854b2eb7e336e580a5b97c8a19b74d04506933275d605a80ab0d481521ca76c90359983e0c94103dacfa498d77e73a7c94ca273c87fb1f16dafa44997849f8abcd76c5d235e880fe6fc5b3540b9e21462d79bd234cbd48d2b4270c276254cf360db5d7b8b11a7dba74bc78c1e01f9b5f26a686f7fabd5bc379408ae42b9d60f00f1db903bb45632c2547a289d628f3c9b2a10e0a9297746276bd1c79421803b66dc51af15b4fe433359c03537e633d4324edff757565ad2d19d7ad32b8b0fd2a10d391c65af0c90db2855c54f448bb082922cf58777e0891822ff012a91748c1b4fd4430203010001"
            ,"30820122300d06092a864886f70d01010105000382010f003082010a0282010100b13e400249db0fb6cc4a107da361466643b46e3c8eafd00962bdbde52609d6b1a550f302bd65007d3927a50a9888528184a4608d2ce21a89b97421b06ccd03a6b246c402ed86821a4ae8f6306d176fd6400990af8b3aa58f6b946c042da131d61ed6bf1b01c646eec699dd41163dd5e997131f4a10457885598c9f72e3a0830aab4b01c61ec4357e248b11ba500cdb466e76f99176d2cf4035bb17449dc75c7d459c12fc378759674c50d79542e97f1a0e4fd71427bdcd1406fdca033c9537cd6fae9c88ebab1adaedbc795d3fd1418a048252b6ecd6bf039940329f790fc645cda75a1078e312748c03fa23e681e3c97b4612a884113d1c82fb68c24fe8351f0203010001"
            ,"30820122300d06092a864886f70d01010105000382010f003082010a0282010100bb0d5c2a6404a718eadee50d8ad08c2bde4dad5fd18b654525d9a2469ee961a09351dd86131880b17ee68bcf1cee56f5e1840ba49f41f28da55606a020b8ef9e96df84e5306176535080b6e6085583387e2627ca461601a26051552220886bf7487bd3337281df09aba7a4a8254e015ec8aebfe55ea65b605db14ca19937a4710d9516108ceb3f1178a4797faa9fcccaac3bf8fb8f86ed7d4caf1e3f539acb7fa24dab4bb7def16ad5c3eb73ee05b4a13a329003a742c94197549d91df9e6e58ac99d9e5a96913ac4e24e2fc3f906ea10a3271b1c9c546e7af9564b34b914783a6a8372d37d5f05972fffbe8a85b2e3055a7303ea81aa40c043f4fb710b52b250203010001")};

        try {
            // Asks the platform security provider for a TLS context.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null random source leave those to the provider's defaults;
            // only the trust managers are supplied.
            sslContext.init(null, trustManagers, null);
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Also called by the constructor, which is why requestQueue is assigned from its return value.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            File cacheDir = new File(context.getCacheDir(), "volley");
            // 1024 * 1024 gives 1,048,576 bytes; JsonBodyRequest sets shouldCache to false, so its
            // replies are never stored here.
            DiskBasedCache cache = new DiskBasedCache(cacheDir, 1024 * 1024);
            // The socket factory is created each time the queue is built, which happens once per
            // instance.
            BasicNetwork network = new BasicNetwork(new AppHttpStack(null, createSslSocketFactory()));
            requestQueue = new RequestQueue(cache, network);
            // start() launches the cache and network dispatcher threads; without it, queued
            // requests would never run.
            requestQueue.start();
        }
        return requestQueue;
    }
}
