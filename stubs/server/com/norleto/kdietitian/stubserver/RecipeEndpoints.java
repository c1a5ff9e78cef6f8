/* Part of the stand-in for the app's backend: the recipe area's endpoints. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Recipes. A dietitian posts a recipe as multipart: a JSON part "recipe" (the app's RecipeForm:
 * alias and meals) and, on recipe/recipe2 and recipe/reset2, "image" file parts with a JSON part
 * "picIndex" ({"indexs": [...]}) naming the meal of each image in order. Only the author edits,
 * deletes or sends a recipe (403 else); any logged-in account reads one by id. Anyone but the
 * author may collect it; deleting a recipe removes its collections.
 */
final class RecipeEndpoints {

    static final List<String> MEAL_TYPES = Arrays.asList("breakfast", "lunch", "dinner", "extra");

    private RecipeEndpoints() {
    }

    static void register(Router router) {
        router.get("recipe/all", RecipeEndpoints::mine)
                .post("recipe", r -> post(r, false))
                .post("recipe/recipe2", r -> post(r, true))
                .post("recipe/reset2", RecipeEndpoints::reset)
                .get("recipe/{id}", r -> {
                    r.account();
                    return Response.json(bean(recipe(r.path("id"))));
                })
                .delete("recipe/{id}", RecipeEndpoints::delete)
                .post("recipe/{id}/send", RecipeEndpoints::send)
                .get("recipe/collections", RecipeEndpoints::collections)
                .get("recipe/collections/check/{client}/{recipeId}", r -> {
                    r.account();
                    return Response.json(data().collection(r.path("client"), recipe(r.path("recipeId")).id) != null);
                })
                .post("recipe/collections/{recipeId}/{doctor}", RecipeEndpoints::collect)
                .delete("recipe/collections/{id}", RecipeEndpoints::uncollect);
    }

    static RecipeData data() {
        return BackendServer.state().area(RecipeData.class);
    }

    /** The recipe of the id, or 404. */
    static RecipeData.Recipe recipe(String id) {
        RecipeData.Recipe recipe = null;
        try {
            recipe = data().find(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            // not a recipe id
        }
        if (recipe == null) {
            throw new HttpError(404, "no recipe " + id);
        }
        return recipe;
    }

    /** The recipe as the app's RecipeBean reads it. */
    static JsonObject bean(RecipeData.Recipe recipe) {
        JsonObject o = new JsonObject();
        o.addProperty("recipeId", recipe.id);
        o.addProperty("username", recipe.author);
        o.addProperty("alias", recipe.alias);
        o.addProperty("createdTime", recipe.created);
        o.add("meals", Json.GSON.toJsonTree(recipe.meals));
        return o;
    }

    private static Account dietitian(Request r) {
        Account account = r.account();
        if (!"dietitian".equals(account.role)) {
            throw new HttpError(403, "only dietitians write recipes");
        }
        return account;
    }

    private static RecipeData.Recipe ownRecipe(Request r, String id) {
        RecipeData.Recipe recipe = recipe(id);
        if (!recipe.author.equals(r.username())) {
            throw new HttpError(403, "not your recipe");
        }
        return recipe;
    }

    /** The caller's recipes, newest first, a page at a time. */
    private static Response mine(Request r) {
        String me = r.username();
        List<RecipeData.Recipe> own = new ArrayList<>();
        for (RecipeData.Recipe recipe : data().recipes) {
            if (recipe.author.equals(me)) {
                own.add(0, recipe);
            }
        }
        return Response.json(ConsultEndpoints.page(own, ConsultEndpoints.intParam(r, "page", 0),
                ConsultEndpoints.intParam(r, "size", 10), RecipeEndpoints::bean));
    }

    private static Response post(Request r, boolean withImages) {
        Account author = dietitian(r);
        List<Multipart.Part> parts = Multipart.parse(r);
        RecipeData.Recipe recipe = new RecipeData.Recipe();
        RecipeData data = data();
        recipe.id = data.nextId;
        fill(recipe, parts, withImages);
        data.nextId++;
        recipe.author = author.username;
        recipe.created = Math.max(BackendServer.state().now(), data.lastCreated + 1);
        recipe.modified = recipe.created;
        data.lastCreated = recipe.created;
        data.recipes.add(recipe);
        // a new recipe answers an empty Wrapper: the app then says "published"
        return Response.wrapped(null);
    }

    private static Response reset(Request r) {
        dietitian(r);
        String id = r.query("id");
        if (id == null || id.isEmpty()) {
            throw new HttpError(400, "missing id");
        }
        RecipeData.Recipe recipe = ownRecipe(r, id);
        RecipeData.Recipe edited = new RecipeData.Recipe();
        edited.id = recipe.id;
        fill(edited, Multipart.parse(r), true);
        recipe.alias = edited.alias;
        recipe.meals = edited.meals;
        recipe.modified = BackendServer.state().now();
        return Response.wrapped(bean(recipe));
    }

    /** Reads the form (and the images, when allowed) into the recipe; 400 when it is not a valid recipe. */
    private static void fill(RecipeData.Recipe recipe, List<Multipart.Part> parts, boolean withImages) {
        JsonObject form = null;
        List<Integer> picIndex = null;
        List<Multipart.Part> images = new ArrayList<>();
        try {
            for (Multipart.Part part : parts) {
                if ("recipe".equals(part.name)) {
                    form = Json.GSON.fromJson(part.text(), JsonObject.class);
                } else if ("picIndex".equals(part.name)) {
                    JsonObject o = Json.GSON.fromJson(part.text(), JsonObject.class);
                    picIndex = new ArrayList<>();
                    if (o != null && o.has("indexs") && o.get("indexs").isJsonArray()) {
                        for (JsonElement e : o.getAsJsonArray("indexs")) {
                            picIndex.add(e.getAsInt());
                        }
                    }
                } else if (part.fileName != null) {
                    images.add(part);
                }
            }
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            throw new HttpError(400, "bad recipe: " + e.getMessage());
        }
        if (form == null) {
            throw new HttpError(400, "missing recipe");
        }
        String alias = form.has("alias") && !form.get("alias").isJsonNull() ? form.get("alias").getAsString().trim() : "";
        if (alias.isEmpty()) {
            throw new HttpError(400, "missing alias");
        }
        JsonArray meals = form.has("meals") && form.get("meals").isJsonArray() ? form.getAsJsonArray("meals") : new JsonArray();
        if (meals.size() == 0) {
            throw new HttpError(400, "a recipe needs a meal");
        }
        recipe.alias = alias;
        recipe.meals = new ArrayList<>();
        for (JsonElement e : meals) {
            RecipeData.Meal meal = Json.GSON.fromJson(e, RecipeData.Meal.class);
            if (meal.type == null || !MEAL_TYPES.contains(meal.type)) {
                throw new HttpError(400, "bad meal type " + meal.type);
            }
            if (meal.text == null || meal.text.trim().isEmpty()) {
                throw new HttpError(400, "empty meal text");
            }
            meal.index = recipe.meals.size();
            if (meal.images == null) {
                meal.images = new ArrayList<>();
            }
            recipe.meals.add(meal);
        }
        if (images.isEmpty()) {
            return;
        }
        if (!withImages) {
            throw new HttpError(400, "images go to recipe/recipe2");
        }
        if (picIndex == null || picIndex.size() != images.size()) {
            throw new HttpError(400, "picIndex must name the meal of each image");
        }
        Iterator<Integer> at = picIndex.iterator();
        for (Multipart.Part image : images) {
            int index = at.next();
            if (index < 0 || index >= recipe.meals.size()) {
                throw new HttpError(400, "no meal " + index);
            }
            String name = "recipe-" + recipe.id + "-" + State.randomHex(4) + "-" + image.fileName;
            String type = image.contentType == null ? "application/octet-stream" : image.contentType;
            recipe.meals.get(index).images.add(BackendServer.state().putFile(name, type, image.data));
        }
    }

    /** Deletes the author's recipe and the collections of it; answers the recipe as the app's Recipe bean. */
    private static Response delete(Request r) {
        RecipeData.Recipe recipe = ownRecipe(r, r.path("id"));
        RecipeData data = data();
        data.recipes.remove(recipe);
        data.collections.removeIf(c -> c.recipeId == recipe.id);
        JsonObject form = new JsonObject();
        form.addProperty("alias", recipe.alias);
        form.add("meals", Json.GSON.toJsonTree(recipe.meals));
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(recipe.id));
        o.addProperty("author", recipe.author);
        o.addProperty("type", "RECIPE");
        o.addProperty("created", recipe.created);
        o.addProperty("modified", recipe.modified);
        o.add("form", form);
        return Response.wrapped(o);
    }

    /** The author sends the recipe to a client (an account): kept as sent to that client. */
    private static Response send(Request r) {
        RecipeData.Recipe recipe = ownRecipe(r, r.path("id"));
        String client = r.query("client");
        if (client == null || !BackendServer.state().accounts.containsKey(client)) {
            throw new HttpError(404, "no client " + client);
        }
        if (client.equals(recipe.author)) {
            throw new HttpError(400, "cannot send a recipe to yourself");
        }
        RecipeData.Sending sending = new RecipeData.Sending();
        sending.recipeId = recipe.id;
        sending.client = client;
        sending.sent = BackendServer.state().now();
        data().sent.add(sending);
        return Response.text("");
    }

    /** The caller's collected recipes, latest collected first, as the app's RecipeCollectionNew. */
    private static Response collections(Request r) {
        String me = r.username();
        JsonArray out = new JsonArray();
        RecipeData data = data();
        for (int i = data.collections.size() - 1; i >= 0; i--) {
            RecipeData.Collection c = data.collections.get(i);
            RecipeData.Recipe recipe = data.find(c.recipeId);
            if (c.username.equals(me) && recipe != null) {
                JsonObject o = new JsonObject();
                o.addProperty("recipeId", String.valueOf(recipe.id));
                o.addProperty("alias", recipe.alias);
                o.addProperty("createdTime", recipe.created);
                out.add(o);
            }
        }
        return Response.json(out);
    }

    /** Collects the recipe of the doctor (its author) for the caller: true when newly collected. */
    private static Response collect(Request r) {
        String me = r.username();
        RecipeData.Recipe recipe = recipe(r.path("recipeId"));
        if (!recipe.author.equals(r.path("doctor"))) {
            throw new HttpError(400, "the recipe is not by " + r.path("doctor"));
        }
        return Response.json(collect(me, recipe));
    }

    static boolean collect(String username, RecipeData.Recipe recipe) {
        if (recipe.author.equals(username)) {
            throw new HttpError(403, "cannot collect your own recipe");
        }
        RecipeData data = data();
        if (data.collection(username, recipe.id) != null) {
            return false;
        }
        RecipeData.Collection c = new RecipeData.Collection();
        c.username = username;
        c.recipeId = recipe.id;
        c.collected = BackendServer.state().now();
        data.collections.add(c);
        return true;
    }

    /** Removes the caller's collection of the recipe of the id: true when there was one. */
    private static Response uncollect(Request r) {
        String me = r.username();
        RecipeData.Recipe recipe = recipe(r.path("id"));
        RecipeData.Collection c = data().collection(me, recipe.id);
        return Response.json(c != null && data().collections.remove(c));
    }
}
