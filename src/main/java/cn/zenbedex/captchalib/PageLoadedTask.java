package cn.zenbedex.captchalib;

class PageLoadedTask implements Runnable {
    final BaseCaptchaVerifier session;

    PageLoadedTask(BaseCaptchaVerifier session) {
        this.session = session;
    }

    @Override
    public void run() {
        // the page is on screen: the spinner goes
        if (session.dialog != null) {
            session.dialog.hideLoading();
        }
    }
}
