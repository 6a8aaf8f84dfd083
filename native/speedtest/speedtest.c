/*
 * speedtest-libs: the native half of com.garrivik.SpeedTestHelper (JNI).
 *
 * feachServiceList(url, timeout)   GET the server list page (timeout in seconds) and return the base
 *                                  URLs of its <server url="http://host/speedtest/upload.php" ...>
 *                                  entries, e.g. "http://host/speedtest/".
 * startDownloadWithServiceList     a worker thread GETs <base>random4000x4000.jpg again and again,
 *                                  moving to the next server when one fails, until stopped.
 * startUploadWithServiceList       a worker thread POSTs a body to <base>upload.php, the same way.
 * stop / stopDownload / stopUpload end the measurement; the worker is joined before they return.
 *
 * Callbacks, a few times a second, on the static methods of SpeedTestHelper:
 *   downProgress / upProgress(total, speed, avg): total bytes moved so far, the speed of the last
 *   interval and the average since the start, both in Mbit/s (1 Mbit = 1024 * 1024 bits), which is
 *   what NetSpeedActivity reads: avg / 8 is shown as MB/s, avg * 1024 / 8 as KB/s.
 *   trace(text): what the worker is doing (server chosen, failures).
 *
 * Build: scripts/native.sh (gcc -shared -fPIC -pthread) into target/native/libspeedtest-libs.so.
 */
#define _GNU_SOURCE
#include <jni.h>

#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdatomic.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/socket.h>
#include <time.h>
#include <unistd.h>

#define STEP_MS 100              /* longest wait before a worker looks at its stop flag */
#define REPORT_MS 250            /* interval between progress callbacks */
#define IO_TIMEOUT_MS 10000      /* a transfer that moves nothing this long is given up */
#define UPLOAD_SIZE (1 << 20)    /* body of one upload.php POST */
#define LIST_MAX (16 << 20)      /* largest server list page read */
#define DOWNLOAD_FILE "random4000x4000.jpg"

static JavaVM *jvm;
static jclass helper;            /* global ref to com.garrivik.SpeedTestHelper */
static jmethodID mid_progress[2], mid_trace;
static pthread_mutex_t cache_lock = PTHREAD_MUTEX_INITIALIZER;

/* One measurement direction: 0 download, 1 upload. */
typedef struct {
    int up;
    atomic_int stop;
    pthread_mutex_t lock;        /* held while starting or stopping */
    int started;                 /* a thread exists that nobody has joined yet */
    pthread_t tid;
    char **urls;
    int n;
    JNIEnv *env;                 /* the worker's, while it is attached */
} job_t;
static job_t jobs[2] = {{.up = 0, .lock = PTHREAD_MUTEX_INITIALIZER},
                        {.up = 1, .lock = PTHREAD_MUTEX_INITIALIZER}};

typedef struct {
    char host[256], port[8], path[2048];
} url_t;

static long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000L + ts.tv_nsec / 1000000L;
}

/* Caches the class and method ids on a Java thread (the class may come from any class loader). */
static int cache(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&cache_lock);
    if (!helper) {
        jclass c = (*env)->GetObjectClass(env, thiz);
        mid_progress[0] = (*env)->GetStaticMethodID(env, c, "downProgress", "(DDD)V");
        mid_progress[1] = (*env)->GetStaticMethodID(env, c, "upProgress", "(DDD)V");
        mid_trace = (*env)->GetStaticMethodID(env, c, "trace", "(Ljava/lang/String;)V");
        if (mid_progress[0] && mid_progress[1] && mid_trace) helper = (*env)->NewGlobalRef(env, c);
        (*env)->DeleteLocalRef(env, c);
    }
    pthread_mutex_unlock(&cache_lock);
    return helper != NULL;
}

static void check(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

static void trace(job_t *job, const char *fmt, ...) {
    char buf[512];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(buf, sizeof buf, fmt, ap);
    va_end(ap);
    JNIEnv *env = job->env;
    jstring s = (*env)->NewStringUTF(env, buf);
    if (s) {
        (*env)->CallStaticVoidMethod(env, helper, mid_trace, s);
        (*env)->DeleteLocalRef(env, s);
    }
    check(env);
}

/* "http://host[:port]/path" only; 0 on success. */
static int parse_url(const char *url, url_t *u) {
    if (strncasecmp(url, "http://", 7) != 0) return -1;
    const char *h = url + 7, *p = strchr(h, '/');
    size_t hl = p ? (size_t) (p - h) : strlen(h);
    if (hl == 0 || hl >= sizeof u->host) return -1;
    memcpy(u->host, h, hl);
    u->host[hl] = 0;
    snprintf(u->path, sizeof u->path, "%s", p ? p : "/");
    char *colon = strrchr(u->host, ':');
    if (colon) {
        *colon = 0;
        snprintf(u->port, sizeof u->port, "%s", colon + 1);
    } else {
        strcpy(u->port, "80");
    }
    return 0;
}

/* Waits for fd to be ready in steps, watching the stop flag; 1 ready, 0 stopped or timed out. */
static int wait_fd(int fd, short events, int timeout_ms, atomic_int *stop) {
    long end = now_ms() + timeout_ms;
    while (!(stop && atomic_load(stop))) {
        long left = end - now_ms();
        if (left <= 0) return 0;
        struct pollfd pfd = {fd, events, 0};
        int r = poll(&pfd, 1, left < STEP_MS ? (int) left : STEP_MS);
        if (r > 0) return 1;
        if (r < 0 && errno != EINTR) return 0;
    }
    return 0;
}

/* Connects without blocking longer than timeout_ms; the socket stays non-blocking. -1 on failure. */
static int connect_to(const url_t *u, int timeout_ms, atomic_int *stop) {
    struct addrinfo hints = {0}, *res, *ai;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(u->host, u->port, &hints, &res) != 0) return -1;
    int fd = -1;
    for (ai = res; ai && fd < 0; ai = ai->ai_next) {
        fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
        if (fd < 0) continue;
        fcntl(fd, F_SETFL, fcntl(fd, F_GETFL) | O_NONBLOCK);
        int err = 0;
        socklen_t len = sizeof err;
        if (connect(fd, ai->ai_addr, ai->ai_addrlen) != 0 &&
            (errno != EINPROGRESS || !wait_fd(fd, POLLOUT, timeout_ms, stop) ||
             getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &len) != 0 || err != 0)) {
            close(fd);
            fd = -1;
        }
    }
    freeaddrinfo(res);
    return fd;
}

/* Sends all of buf; the count sent, which is less than len when stopped or failed. */
static size_t send_all(int fd, const char *buf, size_t len, int timeout_ms, atomic_int *stop) {
    size_t off = 0;
    while (off < len) {
        ssize_t w = send(fd, buf + off, len - off, MSG_NOSIGNAL);
        if (w > 0) off += w;
        else if (w < 0 && errno != EAGAIN && errno != EWOULDBLOCK && errno != EINTR) break;
        else if (!wait_fd(fd, POLLOUT, timeout_ms, stop)) break;
    }
    return off;
}

/* One receive: >0 bytes, 0 end of stream, -1 failure, timeout or stop. */
static ssize_t recv_some(int fd, char *buf, size_t len, int timeout_ms, atomic_int *stop) {
    for (;;) {
        ssize_t r = recv(fd, buf, len, 0);
        if (r >= 0) return r;
        if (errno != EAGAIN && errno != EWOULDBLOCK && errno != EINTR) return -1;
        if (!wait_fd(fd, POLLIN, timeout_ms, stop)) return -1;
    }
}

/* Sends the request head; -1 on failure. */
static int send_head(int fd, const char *method, const url_t *u, long length, int timeout_ms, atomic_int *stop) {
    char head[3072];
    int n = snprintf(head, sizeof head,
                     "%s %s HTTP/1.1\r\nHost: %s:%s\r\nUser-Agent: speedtest-libs\r\nAccept: */*\r\n"
                     "Cache-Control: no-cache\r\nConnection: close\r\n", method, u->path, u->host, u->port);
    if (length >= 0)
        n += snprintf(head + n, sizeof head - n, "Content-Type: application/x-www-form-urlencoded\r\n"
                      "Content-Length: %ld\r\n", length);
    n += snprintf(head + n, sizeof head - n, "\r\n");
    return send_all(fd, head, n, timeout_ms, stop) == (size_t) n ? 0 : -1;
}

/* Reads up to the end of the response head; returns the status (or -1), *body_at the offset of the
 * first body byte in buf and *got the bytes in buf. */
static int read_head(int fd, char *buf, size_t cap, size_t *got, size_t *body_at, int timeout_ms, atomic_int *stop) {
    *got = 0;
    for (;;) {
        buf[*got] = 0;
        char *end = strstr(buf, "\r\n\r\n");
        if (end) {
            *body_at = end + 4 - buf;
            int status;
            return sscanf(buf, "HTTP/%*d.%*d %d", &status) == 1 ? status : -1;
        }
        if (*got + 1 >= cap) return -1;
        ssize_t r = recv_some(fd, buf + *got, cap - 1 - *got, timeout_ms, stop);
        if (r <= 0) return -1;
        *got += r;
    }
}

/* The Content-Length of the response head in buf[0, body_at), or -1. */
static long content_length(const char *buf, size_t body_at) {
    const char *p = strcasestr(buf, "\r\nContent-Length:");
    return p && (size_t) (p - buf) < body_at ? strtol(p + 17, NULL, 10) : -1;
}

/* Decodes a chunked body in place; returns its new length. */
static size_t dechunk(char *b, size_t len) {
    size_t in = 0, out = 0;
    while (in < len) {
        unsigned long n = strtoul(b + in, NULL, 16);
        char *lf = memchr(b + in, '\n', len - in);
        if (!lf || n == 0) break;
        in = lf + 1 - b;
        if (n > len - in) n = len - in;
        memmove(b + out, b + in, n);
        out += n;
        in += n + 2;
    }
    return out;
}

/* The measurement: progress callbacks on the worker's own JNI env. */
typedef struct {
    long start, last;
    double total, last_total;
} meter_t;

static void meter_add(job_t *job, meter_t *m, size_t bytes) {
    m->total += bytes;
    long t = now_ms();
    if (t - m->last < REPORT_MS) return;
    const double mbit = 8.0 / (1024.0 * 1024.0);
    double speed = (m->total - m->last_total) * mbit * 1000.0 / (t - m->last);
    double avg = m->total * mbit * 1000.0 / (t - m->start > 0 ? t - m->start : 1);
    m->last = t;
    m->last_total = m->total;
    (*job->env)->CallStaticVoidMethod(job->env, helper, mid_progress[job->up], m->total, speed, avg);
    check(job->env);
}

/* One request to one server, counting what moves; 0 when it finished well, -1 otherwise. */
static int transfer(job_t *job, const char *base, meter_t *m, char *buf, size_t cap) {
    url_t u;
    char url[2048];
    snprintf(url, sizeof url, "%s%s", base, job->up ? "upload.php" : DOWNLOAD_FILE);
    if (parse_url(url, &u) != 0) return -1;
    int fd = connect_to(&u, IO_TIMEOUT_MS, &job->stop);
    if (fd < 0) return -1;
    int ok = send_head(fd, job->up ? "POST" : "GET", &u, job->up ? UPLOAD_SIZE : -1, IO_TIMEOUT_MS, &job->stop) == 0;
    if (ok && job->up) {
        for (size_t sent = 0; ok && sent < UPLOAD_SIZE && !atomic_load(&job->stop);) {
            size_t n = UPLOAD_SIZE - sent < cap ? UPLOAD_SIZE - sent : cap;
            size_t w = send_all(fd, buf, n, IO_TIMEOUT_MS, &job->stop);
            sent += w;
            meter_add(job, m, w);
            ok = w == n;
        }
    }
    char small[4096], *in = job->up ? small : buf;  /* an upload keeps its body in buf */
    size_t got, body_at;
    int status = ok ? read_head(fd, in, job->up ? sizeof small : cap, &got, &body_at, IO_TIMEOUT_MS, &job->stop) : -1;
    ok = status == 200;
    if (ok && !job->up) {
        long left = content_length(buf, body_at);
        size_t first = got - body_at;
        meter_add(job, m, first);
        ssize_t r = 1;
        if (left >= 0) left -= first;
        while (left != 0 && !atomic_load(&job->stop) &&
               (r = recv_some(fd, buf, left > 0 && (size_t) left < cap ? (size_t) left : cap, IO_TIMEOUT_MS, &job->stop)) > 0) {
            meter_add(job, m, r);
            if (left > 0) left -= r;
        }
        ok = left == 0 || r == 0;
    }
    close(fd);
    if (status > 0 && status != 200) trace(job, "%s: HTTP %d", url, status);
    return ok ? 0 : -1;
}

static void *worker(void *arg) {
    job_t *job = arg;
    const char *what = job->up ? "upload" : "download";
    JavaVMAttachArgs aa = {JNI_VERSION_1_6, job->up ? "speedtest-upload" : "speedtest-download", NULL};
    if ((*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &job->env, &aa) != JNI_OK) return NULL;
    size_t cap = 64 * 1024;
    char *buf = malloc(cap);
    if (job->up) {
        memcpy(buf, "content1=", 9);
        for (size_t i = 9; i < cap; i++) buf[i] = "0123456789abcdefghijklmnopqrstuvwxyz"[(i * 7919) % 36];
    }
    meter_t m = {now_ms(), now_ms(), 0, 0};
    int i = 0, fails = 0;
    trace(job, "%s: start with %s", what, job->urls[0]);
    while (!atomic_load(&job->stop)) {
        if (transfer(job, job->urls[i], &m, buf, cap) == 0) {
            fails = 0;
            continue;
        }
        if (atomic_load(&job->stop)) break;
        trace(job, "%s: %s failed", what, job->urls[i]);
        i = (i + 1) % job->n;
        if (++fails >= job->n) {  /* every server failed in turn: pause before the next round */
            fails = 0;
            for (int k = 0; k < 10 && !atomic_load(&job->stop); k++) usleep(STEP_MS * 1000);
        }
        if (!atomic_load(&job->stop)) trace(job, "%s: next server %s", what, job->urls[i]);
    }
    trace(job, "%s: stopped, %.0f bytes", what, m.total);
    free(buf);
    job->env = NULL;
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

static void free_urls(job_t *job) {
    for (int i = 0; i < job->n; i++) free(job->urls[i]);
    free(job->urls);
    job->urls = NULL;
    job->n = 0;
}

/* Ends a job's worker and waits for it (unless called from the worker itself); 1 if one ran. */
static int stop_job(job_t *job) {
    if (job->started && pthread_equal(job->tid, pthread_self())) {
        atomic_store(&job->stop, 1);
        return 1;
    }
    pthread_mutex_lock(&job->lock);
    int was = job->started;
    if (was) {
        atomic_store(&job->stop, 1);
        pthread_join(job->tid, NULL);
        job->started = 0;
        free_urls(job);
    }
    pthread_mutex_unlock(&job->lock);
    return was;
}

static jboolean start_job(JNIEnv *env, jobject thiz, jobject list, job_t *job) {
    if (!list || !cache(env, thiz)) return JNI_FALSE;
    stop_job(job);
    jclass lc = (*env)->GetObjectClass(env, list);
    jmethodID size = (*env)->GetMethodID(env, lc, "size", "()I");
    jmethodID get = (*env)->GetMethodID(env, lc, "get", "(I)Ljava/lang/Object;");
    (*env)->DeleteLocalRef(env, lc);
    if (!size || !get) return JNI_FALSE;
    pthread_mutex_lock(&job->lock);
    int n = (*env)->CallIntMethod(env, list, size);
    job->urls = calloc(n > 0 ? n : 1, sizeof(char *));
    job->n = 0;
    for (int i = 0; i < n; i++) {
        jstring s = (*env)->CallObjectMethod(env, list, get, i);
        if (!s) continue;
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        url_t u;
        if (c && parse_url(c, &u) == 0) {
            size_t l = strlen(c);
            job->urls[job->n] = malloc(l + 2);
            strcpy(job->urls[job->n], c);
            if (l > 0 && c[l - 1] != '/') strcat(job->urls[job->n], "/");
            job->n++;
        }
        if (c) (*env)->ReleaseStringUTFChars(env, s, c);
        (*env)->DeleteLocalRef(env, s);
    }
    check(env);
    int ok = job->n > 0;
    if (ok) {
        atomic_store(&job->stop, 0);
        ok = pthread_create(&job->tid, NULL, worker, job) == 0;
        job->started = ok;
    }
    if (!ok) free_urls(job);
    pthread_mutex_unlock(&job->lock);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    jvm = vm;
    return JNI_VERSION_1_6;
}

JNIEXPORT jobject JNICALL Java_com_garrivik_SpeedTestHelper_feachServiceList(JNIEnv *env, jobject thiz, jstring jurl, jint timeout) {
    cache(env, thiz);
    jclass alc = (*env)->FindClass(env, "java/util/ArrayList");
    jmethodID init = (*env)->GetMethodID(env, alc, "<init>", "()V");
    jmethodID add = (*env)->GetMethodID(env, alc, "add", "(Ljava/lang/Object;)Z");
    jobject result = (*env)->NewObject(env, alc, init);
    const char *c = jurl ? (*env)->GetStringUTFChars(env, jurl, NULL) : NULL;
    url_t u;
    int ok = c && parse_url(c, &u) == 0;
    if (c) (*env)->ReleaseStringUTFChars(env, jurl, c);
    int ms = (timeout > 0 ? timeout : 10) * 1000;
    int fd = ok ? connect_to(&u, ms, NULL) : -1;
    size_t cap = 64 * 1024, got = 0, body_at = 0;
    char *buf = malloc(cap + 1);
    int status = fd >= 0 && send_head(fd, "GET", &u, -1, ms, NULL) == 0 ?
                 read_head(fd, buf, cap + 1, &got, &body_at, ms, NULL) : -1;
    if (status == 200) {
        long len = content_length(buf, body_at);
        ssize_t r = 1;
        while (r > 0 && got < LIST_MAX && (len < 0 || got - body_at < (size_t) len)) {
            if (got == cap) buf = realloc(buf, (cap *= 2) + 1);
            r = recv_some(fd, buf + got, cap - got, ms, NULL);
            if (r > 0) got += r;
        }
        buf[got] = 0;
        char *body = buf + body_at;
        char *te = strcasestr(buf, "\r\nTransfer-Encoding: chunked");
        if (te && te < body) body[dechunk(body, got - body_at)] = 0;
        for (char *p = body; (p = strstr(p, "<server ")) != NULL;) {
            char *end = strchr(p, '>'), *a = strstr(p, " url=\"");
            p += 8;
            if (!end || !a || a > end) continue;
            a += 6;
            char *q = strchr(a, '"'), *slash = q ? memrchr(a, '/', q - a) : NULL;
            if (!q || !slash || slash - a < 8) continue;
            char base[2048];
            snprintf(base, sizeof base, "%.*s", (int) (slash + 1 - a), a);
            jstring s = (*env)->NewStringUTF(env, base);
            (*env)->CallBooleanMethod(env, result, add, s);
            (*env)->DeleteLocalRef(env, s);
        }
    }
    free(buf);
    if (fd >= 0) close(fd);
    return result;
}

JNIEXPORT jboolean JNICALL Java_com_garrivik_SpeedTestHelper_startDownloadWithServiceList(JNIEnv *env, jobject thiz, jobject list) {
    return start_job(env, thiz, list, &jobs[0]);
}

JNIEXPORT jboolean JNICALL Java_com_garrivik_SpeedTestHelper_startUploadWithServiceList(JNIEnv *env, jobject thiz, jobject list) {
    return start_job(env, thiz, list, &jobs[1]);
}

JNIEXPORT jboolean JNICALL Java_com_garrivik_SpeedTestHelper_stopDownload(JNIEnv *env, jobject thiz) {
    return stop_job(&jobs[0]) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_garrivik_SpeedTestHelper_stopUpload(JNIEnv *env, jobject thiz) {
    return stop_job(&jobs[1]) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_garrivik_SpeedTestHelper_stop(JNIEnv *env, jobject thiz) {
    int a = stop_job(&jobs[0]), b = stop_job(&jobs[1]);
    return a || b ? JNI_TRUE : JNI_FALSE;
}
