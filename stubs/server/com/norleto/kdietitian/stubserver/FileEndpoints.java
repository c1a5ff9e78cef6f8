/* Part of the stand-in for the app's backend: stored files such as images, served by name. */
package com.norleto.kdietitian.stubserver;

final class FileEndpoints {

    private FileEndpoints() {
    }

    static void register(Router router) {
        router.get("files/{name}", r -> {
            Object[] file = BackendServer.state().files.get(r.path("name"));
            if (file == null) {
                throw new HttpError(404, "no file " + r.path("name"));
            }
            return new Response(200, (String) file[0], (byte[]) file[1]);
        });
    }
}
