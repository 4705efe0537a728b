/*
 * Stand-in for the native decoder libraries that fm.xiami.ffmpegdecoder.NativeDecoder loads
 * (libaudiokernel[plus].so; libmediaapi[plus].so is built from mediaapi.c). It implements the
 * native methods that PlayerThread and NativeDecoder call, on PCM WAV only: a local path or an
 * http:// URL on a numeric host (no name lookup). An http body is downloaded by a thread that
 * reports onAudioBufferingUpdate(percent) and, with autoDownload and a cache path set, saves the
 * file there and reports onAutoDownloadComplete(path). Units follow the Java callers: getDuration
 * in microseconds, getCurrentPosition in seconds, seekTo in microseconds, getAudioBuf fills up to
 * the given number of bytes (a shorter read is the end). Reads are paced to real time, standing
 * in for the blocking audio sink of the real library; closing lets the audio already read play out
 * unless stopImmediately came first. As with a sink's write, a stop does not cut a paced read short
 * (a short read is the end of the stream to PlayerThread); a read begun after a stop returns 0.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <errno.h>
#include <unistd.h>
#include <sys/socket.h>
#include <netinet/in.h>
#include <arpa/inet.h>

#define MAX_DECODERS 16
#define LEAD_SEC 0.25

typedef struct {
    jweak ref;
    unsigned char *buf;         /* the whole file (local) or what has been downloaded (http) */
    size_t len, cap, total;     /* total: expected file size, 0 if unknown */
    int done, stop, dl_stop, sock, auto_dl;
    pthread_t th;
    int has_th;
    char url[1024];
    int rate, channels, bits, align;
    size_t data_off, data_len, pos;
    struct timespec anchor;
    size_t anchor_pos;
} Dec;

static JavaVM *g_vm;
static pthread_mutex_t g_mu = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t g_cv = PTHREAD_COND_INITIALIZER;
static Dec *g_dec[MAX_DECODERS];
static char g_cache[1024];

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    g_vm = vm;
    return JNI_VERSION_1_6;
}

/* Called with g_mu held. */
static Dec *find(JNIEnv *env, jobject thiz, int create) {
    int i, free_slot = -1;
    for (i = 0; i < MAX_DECODERS; i++) {
        if (g_dec[i] && (*env)->IsSameObject(env, g_dec[i]->ref, thiz)) return g_dec[i];
        if (!g_dec[i] && free_slot < 0) free_slot = i;
    }
    if (!create || free_slot < 0) return NULL;
    Dec *d = calloc(1, sizeof(Dec));
    d->ref = (*env)->NewWeakGlobalRef(env, thiz);
    d->sock = -1;
    g_dec[free_slot] = d;
    return d;
}

static double now_sec(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec + t.tv_nsec / 1e9;
}

/* Waits on g_cv (g_mu held) for at most the given seconds; a stop wakes it early. */
static void wait_for(double wait) {
    struct timespec until;
    clock_gettime(CLOCK_REALTIME, &until);
    until.tv_sec += (time_t) wait;
    until.tv_nsec += (long) ((wait - (time_t) wait) * 1e9);
    if (until.tv_nsec >= 1000000000L) {
        until.tv_sec++;
        until.tv_nsec -= 1000000000L;
    }
    pthread_cond_timedwait(&g_cv, &g_mu, &until);
}

static void append(Dec *d, const unsigned char *p, size_t n) {
    if (d->len + n > d->cap) {
        size_t cap = d->cap ? d->cap : 65536;
        while (cap < d->len + n) cap *= 2;
        d->buf = realloc(d->buf, cap);
        d->cap = cap;
    }
    memcpy(d->buf + d->len, p, n);
    d->len += n;
}

static unsigned rd16(const unsigned char *p) { return p[0] | p[1] << 8; }
static unsigned rd32(const unsigned char *p) { return p[0] | p[1] << 8 | p[2] << 16 | (unsigned) p[3] << 24; }

/* 1: header read, 0: more bytes needed, -1: not a PCM WAV of 8 or 16 bits. */
static int parse_wav(Dec *d) {
    const unsigned char *b = d->buf;
    size_t off = 12;
    int have_fmt = 0;
    if (d->len < 12) return 0;
    if (memcmp(b, "RIFF", 4) || memcmp(b + 8, "WAVE", 4)) return -1;
    while (off + 8 <= d->len) {
        unsigned size = rd32(b + off + 4);
        if (!memcmp(b + off, "fmt ", 4)) {
            if (off + 8 + 16 > d->len) return 0;
            unsigned tag = rd16(b + off + 8);
            if (tag == 0xFFFE && size >= 40) {
                if (off + 8 + 26 > d->len) return 0;
                tag = rd16(b + off + 8 + 24);
            }
            if (tag != 1) return -1;
            d->channels = rd16(b + off + 10);
            d->rate = rd32(b + off + 12);
            d->align = rd16(b + off + 20);
            d->bits = rd16(b + off + 22);
            if ((d->bits != 8 && d->bits != 16) || d->channels < 1 || d->rate <= 0 || d->align <= 0)
                return -1;
            have_fmt = 1;
        } else if (!memcmp(b + off, "data", 4)) {
            if (!have_fmt) return -1;
            d->data_off = off + 8;
            d->data_len = size;
            return 1;
        }
        off += 8 + size + (size & 1);
    }
    return 0;
}

/* Keeps data_len within what the file can hold once its size is known. */
static void clamp_data(Dec *d) {
    size_t size = d->total ? d->total : (d->done ? d->len : 0);
    if (size && (d->data_len == 0 || d->data_off + d->data_len > size))
        d->data_len = size > d->data_off ? size - d->data_off : 0;
    d->data_len -= d->data_len % d->align;
}

static void call_java(jweak ref, const char *name, const char *sig, int ival, const char *sval) {
    JNIEnv *env;
    if ((*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **) &env, NULL) != JNI_OK) return;
    jobject obj = (*env)->NewLocalRef(env, ref);
    if (obj) {
        jclass cls = (*env)->GetObjectClass(env, obj);
        jmethodID m = (*env)->GetMethodID(env, cls, name, sig);
        if (m) {
            if (sval) {
                jstring s = (*env)->NewStringUTF(env, sval);
                (*env)->CallVoidMethod(env, obj, m, s);
            } else {
                (*env)->CallVoidMethod(env, obj, m, ival);
            }
        }
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        (*env)->DeleteLocalRef(env, obj);
    }
}

static void *download(void *arg) {
    Dec *d = arg;
    unsigned char chunk[16384];
    int last = -1, n;
    while (!d->stop && !d->dl_stop && (n = recv(d->sock, chunk, sizeof chunk, 0)) > 0) {
        pthread_mutex_lock(&g_mu);
        append(d, chunk, n);
        int percent = d->total ? (int) (d->len * 100 / d->total) : 0;
        pthread_cond_broadcast(&g_cv);
        pthread_mutex_unlock(&g_mu);
        if (percent != last) {
            last = percent;
            call_java(d->ref, "onAudioBufferingUpdate", "(I)V", percent, NULL);
        }
    }
    pthread_mutex_lock(&g_mu);
    int complete = !d->stop && !d->dl_stop && (!d->total || d->len >= d->total);
    d->done = 1;
    d->total = d->len;
    clamp_data(d);
    pthread_cond_broadcast(&g_cv);
    pthread_mutex_unlock(&g_mu);
    if (complete) {
        if (last != 100) call_java(d->ref, "onAudioBufferingUpdate", "(I)V", 100, NULL);
        if (d->auto_dl && g_cache[0]) {
            const char *name = strrchr(d->url, '/');
            char path[2100];
            snprintf(path, sizeof path, "%s/%s", g_cache, name && name[1] ? name + 1 : "audio.wav");
            char *q = strchr(path + strlen(g_cache), '?');
            if (q) *q = 0;
            FILE *f = fopen(path, "wb");
            if (f) {
                size_t w = fwrite(d->buf, 1, d->len, f);
                if (fclose(f) == 0 && w == d->len)
                    call_java(d->ref, "onAutoDownloadComplete", "(Ljava/lang/String;)V", 0, path);
            }
        }
    }
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

/* Sends the GET and reads the response head; returns 0 with d->sock open, or -1. */
static int http_open(Dec *d, const char *url) {
    char host[256], req[1400], head[8192];
    const char *p = url + 7, *slash = strchr(p, '/');
    const char *path = slash ? slash : "/";
    size_t hl = slash ? (size_t) (slash - p) : strlen(p);
    int port = 80;
    if (hl == 0 || hl >= sizeof host) return -1;
    memcpy(host, p, hl);
    host[hl] = 0;
    char *colon = strchr(host, ':');
    if (colon) {
        *colon = 0;
        port = atoi(colon + 1);
    }
    struct sockaddr_in sa;
    memset(&sa, 0, sizeof sa);
    sa.sin_family = AF_INET;
    sa.sin_port = htons(port);
    if (inet_pton(AF_INET, strcmp(host, "localhost") ? host : "127.0.0.1", &sa.sin_addr) != 1) return -1;
    int s = socket(AF_INET, SOCK_STREAM, 0);
    if (s < 0) return -1;
    struct timeval tv = {10, 0};
    setsockopt(s, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
    if (connect(s, (struct sockaddr *) &sa, sizeof sa) < 0) {
        close(s);
        return -1;
    }
    int rl = snprintf(req, sizeof req, "GET %s HTTP/1.0\r\nHost: %s\r\nConnection: close\r\n\r\n", path, host);
    if (rl >= (int) sizeof req || send(s, req, rl, 0) != rl) {
        close(s);
        return -1;
    }
    size_t got = 0;
    char *end = NULL;
    while (!end && got < sizeof head - 1) {
        int n = recv(s, head + got, sizeof head - 1 - got, 0);
        if (n <= 0) break;
        got += n;
        head[got] = 0;
        end = strstr(head, "\r\n\r\n");
    }
    int status = 0;
    if (!end || sscanf(head, "HTTP/%*d.%*d %d", &status) != 1 || status != 200) {
        close(s);
        return -1;
    }
    for (char *line = head; line < end; line = strstr(line, "\r\n") + 2) {
        if (!strncasecmp(line, "Content-Length:", 15)) d->total = strtoul(line + 15, NULL, 10);
    }
    end += 4;
    append(d, (unsigned char *) end, head + got - end);
    d->sock = s;
    return 0;
}

JNIEXPORT void JNICALL Java_fm_xiami_ffmpegdecoder_NativeDecoder_initNativeContext(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&g_mu);
    memset(g_dec, 0, sizeof g_dec);
    pthread_mutex_unlock(&g_mu);
}

JNIEXPORT void JNICALL Java_fm_xiami_ffmpegdecoder_NativeDecoder_setAutoDownloadCachePath(JNIEnv *env, jclass cls, jstring path) {
    const char *p = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
    pthread_mutex_lock(&g_mu);
    snprintf(g_cache, sizeof g_cache, "%s", p ? p : "");
    pthread_mutex_unlock(&g_mu);
    if (p) (*env)->ReleaseStringUTFChars(env, path, p);
}

JNIEXPORT jboolean JNICALL Java_fm_xiami_ffmpegdecoder_NativeDecoder_isInited(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&g_mu);
    Dec *d = find(env, thiz, 0);
    jboolean r = d && d->data_off > 0;
    pthread_mutex_unlock(&g_mu);
    return r;
}

JNIEXPORT jint JNICALL Java_fm_xiami_ffmpegdecoder_NativeDecoder_initAudioPlayer(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&g_mu);
    Dec *d = find(env, thiz, 1);
    pthread_mutex_unlock(&g_mu);
    return d ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_fm_xiami_ffmpegdecoder_NativeDecoder_openInput(JNIEnv *env, jobject thiz, jstring jpath, jstring proxy, jboolean autoDownload) {
    if (!jpath) return -1;
    pthread_mutex_lock(&g_mu);
    Dec *d = find(env, thiz, 1);
    pthread_mutex_unlock(&g_mu);
    if (!d || d->data_off) return -1;
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    snprintf(d->url, sizeof d->url, "%s", path);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    d->auto_dl = autoDownload;
    int r = 0;
    if (!strncmp(d->url, "http://", 7)) {
        if (http_open(d, d->url) < 0) return -1;
        while ((r = parse_wav(d)) == 0) {
            unsigned char chunk[4096];
            int n = recv(d->sock, chunk, sizeof chunk, 0);
            if (n <= 0) break;
            append(d, chunk, n);
        }
        if (r == 1 && !d->stop) {
            d->has_th = pthread_create(&d->th, NULL, download, d) == 0;
        }
        if (!d->has_th) r = -1;
    } else {
        FILE *f = fopen(d->url, "rb");
        if (!f) return -1;
        unsigned char chunk[65536];
        size_t n;
        while ((n = fread(chunk, 1, sizeof chunk, f)) > 0) append(d, chunk, n);
        fclose(f);
        d->done = 1;
        d->total = d->len;
        r = parse_wav(d);
    }
    if (r != 1) {
        d->data_off = 0;
        return -1;
    }
    pthread_mutex_lock(&g_mu);
    clamp_data(d);
    d->pos = 0;
    d->anchor_pos = 0;
    d->anchor.tv_sec = 0;
    pthread_mutex_unlock(&g_mu);
    return 0;
}

#define GETTER(jtype, name, expr)                                                           \
    JNIEXPORT jtype JNICALL Java_fm_xiami_ffmpegdecoder_NativeDecoder_##name(JNIEnv *env, jobject thiz) { \
        jtype r = 0;                                                                         \
        pthread_mutex_lock(&g_mu);                                                           \
        Dec *d = find(env, thiz, 0);                                                         \
        if (d && d->data_off) r = (expr);                                                    \
        pthread_mutex_unlock(&g_mu);                                                         \
        return r;                                                                            \
    }

GETTER(jint, getSamplerate, d->rate)
GETTER(jint, getChannel, d->channels)
GETTER(jint, getAudioFormat, d->bits)
GETTER(jlong, getDuration, (jlong) ((double) d->data_len / d->align / d->rate * 1e6))
GETTER(jdouble, getCurrentPosition, (double) d->pos / d->align / d->rate)
GETTER(jint, getCachePercent, d->done ? 100 : (d->total ? (jint) (d->len * 100 / d->total) : 0))
GETTER(jint, isDownloadOver, d->done)

/* now: also ends a read waiting for data at once, and makes later reads return 0 */
static void stop_download(JNIEnv *env, jobject thiz, int now) {
    pthread_mutex_lock(&g_mu);
    Dec *d = find(env, thiz, 0);
    if (d) {
        d->dl_stop = 1;
        if (now) d->stop = 1;
        if (d->sock >= 0 && !d->done) shutdown(d->sock, SHUT_RDWR);
    }
    pthread_cond_broadcast(&g_cv);
    pthread_mutex_unlock(&g_mu);
}

JNIEXPORT void JNICALL Java_fm_xiami_ffmpegdecoder_NativeDecoder_stopDownloading(JNIEnv *env, jobject thiz) {
    stop_download(env, thiz, 0);
}

JNIEXPORT void JNICALL Java_fm_xiami_ffmpegdecoder_NativeDecoder_forceStopDownloading(JNIEnv *env, jobject thiz) {
    stop_download(env, thiz, 0);
}

JNIEXPORT void JNICALL Java_fm_xiami_ffmpegdecoder_NativeDecoder_stopImmediately(JNIEnv *env, jobject thiz) {
    stop_download(env, thiz, 1);
}

JNIEXPORT void JNICALL Java_fm_xiami_ffmpegdecoder_NativeDecoder_seekTo(JNIEnv *env, jobject thiz, jlong usec) {
    pthread_mutex_lock(&g_mu);
    Dec *d = find(env, thiz, 0);
    if (d && d->data_off) {
        double frames = usec < 0 ? 0 : (double) usec / 1e6 * d->rate;
        size_t pos = (size_t) frames * d->align;
        d->pos = pos > d->data_len ? d->data_len : pos;
        d->anchor.tv_sec = 0;
        pthread_cond_broadcast(&g_cv);
    }
    pthread_mutex_unlock(&g_mu);
}

JNIEXPORT jint JNICALL Java_fm_xiami_ffmpegdecoder_NativeDecoder_getAudioBuf(JNIEnv *env, jobject thiz, jbyteArray out, jint size) {
    pthread_mutex_lock(&g_mu);
    Dec *d = find(env, thiz, 0);
    if (!d || !d->data_off) {
        pthread_mutex_unlock(&g_mu);
        return -1;
    }
    jsize cap = (*env)->GetArrayLength(env, out);
    size_t want = (size_t) (size < cap ? size : cap);
    want -= want % d->align;
    /* wait for the download to hold the bytes asked for */
    while (!d->stop && !d->done && d->len < d->data_off + d->pos + want)
        pthread_cond_wait(&g_cv, &g_mu);
    size_t avail = d->data_len > d->pos ? d->data_len - d->pos : 0;
    if (!d->done && d->len - d->data_off - d->pos < avail) avail = d->len - d->data_off - d->pos;
    size_t n = want < avail ? want : avail;
    if (d->stop) n = 0;
    /* pace to real time: at most LEAD_SEC ahead of the clock; restart the clock when behind */
    double bps = (double) d->rate * d->align, t = now_sec();
    if (d->anchor.tv_sec == 0 || t - (d->anchor.tv_sec + d->anchor.tv_nsec / 1e9) - (d->pos - d->anchor_pos) / bps > 1.0) {
        clock_gettime(CLOCK_MONOTONIC, &d->anchor);
        d->anchor_pos = d->pos;
    }
    for (;;) {
        double ahead = (d->pos + n - d->anchor_pos) / bps - (now_sec() - (d->anchor.tv_sec + d->anchor.tv_nsec / 1e9));
        if (n == 0 || ahead <= LEAD_SEC) break;
        wait_for(ahead - LEAD_SEC);
    }
    if (n > 0) {
        (*env)->SetByteArrayRegion(env, out, 0, (jsize) n, (const jbyte *) d->buf + d->data_off + d->pos);
        d->pos += n;
    }
    pthread_mutex_unlock(&g_mu);
    return (jint) n;
}

JNIEXPORT void JNICALL Java_fm_xiami_ffmpegdecoder_NativeDecoder_closeAudioPlayer(JNIEnv *env, jobject thiz) {
    int i;
    Dec *d = NULL;
    pthread_mutex_lock(&g_mu);
    d = find(env, thiz, 0);
    /* unless stopped, the audio already handed out plays to its end before the player closes */
    while (d && d->data_off && !d->stop && d->anchor.tv_sec) {
        double ahead = (d->pos - d->anchor_pos) / ((double) d->rate * d->align)
                - (now_sec() - (d->anchor.tv_sec + d->anchor.tv_nsec / 1e9));
        if (ahead <= 0) break;
        wait_for(ahead);
    }
    for (i = 0; i < MAX_DECODERS; i++) {
        if (g_dec[i] && (*env)->IsSameObject(env, g_dec[i]->ref, thiz)) {
            d = g_dec[i];
            g_dec[i] = NULL;
            d->stop = 1;
            if (d->sock >= 0) shutdown(d->sock, SHUT_RDWR);
        }
    }
    pthread_cond_broadcast(&g_cv);
    pthread_mutex_unlock(&g_mu);
    if (!d) return;
    if (d->has_th) pthread_join(d->th, NULL);
    if (d->sock >= 0) close(d->sock);
    (*env)->DeleteWeakGlobalRef(env, d->ref);
    free(d->buf);
    free(d);
}
