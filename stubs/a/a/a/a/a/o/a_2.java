// Stands in for the ad SDK's (obfuscated package a.a.a.a.a.o) video-view callbacks interface.
package a.a.a.a.a.o;

public final class a_2 {
    /** Callbacks of the SDK's video views: progress, finish, mute, errors and the play state. */
    public interface iI1i1iI1_2 {
        void a(int position, int duration);

        void a();

        void b();

        void b(boolean isMuted);

        void d();

        void e();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }
}
