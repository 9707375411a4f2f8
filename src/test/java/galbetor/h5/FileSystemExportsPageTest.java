/*
 * Opens the FileSystemExports page and reads what each callback received from the element whose id
 * is the name of that call, parsed from its text as JSON. The tests compare fields of these
 * records with each other: names, parent ids, file flags, read bytes and listed entries.
 */
package galbetor.h5;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The page FileSystemExports, whose script drives window.fs and writes what each callback received. */
class FileSystemExportsPageTest extends BrowserTest {

	@BeforeEach
	void openPage() {
		open("FileSystemExports.html");
		// The list becomes non-empty as soon as an element with id goBack exists, whatever its
		// text.
		waitFor(d -> !texts("#goBack").isEmpty());
	}

	Object received(String call) {
		return script("return JSON.parse(document.getElementById(arguments[0]).textContent);", call);
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> record(String call) {
		return (Map<String, Object>) received(call);
	}

	@SuppressWarnings("unchecked")
	List<Object> listed(String call, String field) {
		// Sorting makes the comparison independent of the order of the listed records, so "a.txt"
		// comes before "notes".
		return ((List<Map<String, Object>>) received(call)).stream().map(r -> r.get(field)).sorted().toList();
	}

	@Test
	void funcIsCalledOnceTheDatabaseIsOpen() {
		assertEquals(true, received("ready"));
	}

	@Test
	void eachCallbackReceivesItsRecords() {
		Map<String, Object> docs = record("goFolder"), notes = record("createFolder"), file = record("createFile");
		assertEquals(List.of("docs", "/", false), List.of(docs.get("name"), docs.get("parentId"), docs.get("file")));
		assertEquals(List.of("notes", docs.get("id"), false), List.of(notes.get("name"), notes.get("parentId"), notes.get("file")));
		assertEquals(List.of("a.txt", docs.get("id"), true), List.of(file.get("name"), file.get("parentId"), file.get("file")));
		assertEquals(List.of("a.txt", "notes"), listed("list", "name"));
		// distinct collapses the parent ids of all listed records, so a single element means that
		// every listed entry has the docs folder as its parent.
		assertEquals(List.of(docs.get("id")), listed("list", "parentId").stream().distinct().toList());
		assertEquals(file.get("id"), record("getFile").get("id"));
		assertEquals("/", record("goBack").get("id"));
	}

	@Test
	void readFileHandsOverWhatWriteFileWrote() {
		Map<String, Object> bytes = record("readFile");
		// "hello h5" has 8 characters, and this matches the size read back.
		assertEquals(List.of(record("createFile").get("id"), "hello h5", 8L), List.of(bytes.get("id"), bytes.get("bytes"), bytes.get("size")));
	}

	@Test
	void renameAndRemoveChangeWhatListShows() {
		Map<String, Object> renamed = record("renameFile");
		assertEquals(List.of(record("createFile").get("id"), "b.txt"), List.of(renamed.get("id"), renamed.get("name")));
		assertEquals(List.of("b.txt"), listed("listAfterRemove", "name"));
	}
}
